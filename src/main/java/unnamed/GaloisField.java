package unnamed;

/**
 * <p>
 * This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.
 * </p>
 *
 * <p>
 * Elements of GF(2^m) are represented as an int for convenience.
 * </p>
 */
public final class GaloisField {

  public static final GaloisField    galoisField4096
          = new GaloisField(0x1069, 0x1000, 0x1);
  public static final GaloisField    galoisField1024
          = new GaloisField(0x409, 0x400, 0x1);
  public static final GaloisField    galoisField64
          = new GaloisField(0x43, 0x40, 0x1);
  public static final GaloisField    galoisField16
          = new GaloisField(0x13, 0x10, 0x1);

  // GF(256) with generator base 0
    public static final GaloisField galoisField256Base0
          = new GaloisField(0x11d, 0x100, 0x0);
  // GF(256) with generator base 1
    public static final GaloisField galoisField256Base1
          = new GaloisField(0x12d, 0x100, 0x1);
    public static final GaloisField galoisField256Matrix = GaloisField.galoisField256Base1;
    public static final GaloisField galoisField64Alt = GaloisField.galoisField64;
    // the field the QR decoder's error correction reads, and the one the MaxiCode decoder reads
    public static final GaloisField qrCodeField = GaloisField.galoisField256Base0;
    public static final GaloisField DEFAULT_FIELD = GaloisField.galoisField64;

    //----------------------------------------------------------------------------------------------
  // Instance fields
  //----------------------------------------------------------------------------------------------

  public final int[]          expTable;        // Powers of the generator
  public final int[]          logTable;        // Discrete logarithms
  public final Polynomial     zeroPolynomial;  // Constant polynomial 0
  public final Polynomial     onePolynomial;   // Constant polynomial 1
  public final int            primitive;       // Irreducible polynomial value
  public final int            size;            // Field size
  public final int            generatorBase;   // Generator base

  public GaloisField(int primitive, int size, int generatorBase) {
    this.primitive = primitive;
    this.size = size;
    this.generatorBase = generatorBase;

    expTable = new int[size];
    logTable = new int[size];
    int expTableValue = 1;

    for (int x = 0; x < size; x++) {
      expTable[x] = expTableValue;

      // Doubling is multiplication by x; when the value reaches size it is reduced by the
      // primitive polynomial and masked to the field's bits.
      expTableValue *= 2;

      if (expTableValue >= size) {
        // For GF(16) with 0x13: 8*2 = 16, and (16 ^ 0x13) & 15 = 3.
        expTableValue = (expTableValue ^ primitive) & size - 1;
      }
    }

    // Only size - 1 powers are distinct nonzero elements; logTable[0] is never set and stays 0, so
    // callers must screen out zero.
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i;
    }

    zeroPolynomial = new Polynomial(this, new int[] { 0 });
    onePolynomial = new Polynomial(this, new int[] { 1 });
  }

  /**
   * Returns the multiplicative inverse of a field element, 1 / x.
   * 
   * @param x The non-zero element to invert.
   * @return The inverse of x in the Galois field.
   */
  public final int inverse(int x) {
    if (x == 0) {
      throw new ArithmeticException();
    }
    // The powers cycle with period size - 1, so x^-1 = exp[(size - 1) - log x]; for x = 1 this
    // reads expTable[size - 1], which wraps back to 1.
    return expTable[size - logTable[x] - 1];
  }
  
  /**
   * <p>
   * Multiplies two field elements.
   * </p>
   * 
   * @param a The first number to multiply.
   * @param b The second number to multiply.
   * @return The product of 'a' and 'b' in the field.
   */
  public final int multiply(int a, int b) {
    // Zero has no logarithm, so it is handled before the table lookup.
    if (a == 0 || b == 0) {
        return 0;
    }
    int logAB = logTable[a] + logTable[b];
    // Exponents are taken mod size - 1 because the nonzero elements form a cyclic group of that
    // order.
    logAB %= size - 1;
    return expTable[logAB];
  }
  
  /**
   * <p>
   * A human-readable string of the current field.
   * </p>
   * 
   * @return String representation of GaloisField as a tuple (primitive, size).
   *         E.g. <code>"GF(0x11d,256)"</code>.
   */
  @Override
  public final String toString() {
    return ColumnRegistry.appendAndClose(new StringBuilder(
            "GF(0x").append(Integer.toHexString(primitive)).append(','), size,')');
  }
}
