/*
 * Holds a point as three coordinates of ten long limbs each, and can build one as a product, copy
 * one, or encode one. Arithmetic on the limb arrays is delegated to ExportHelper. encodePoint
 * divides X and Y by Z through one inversion and writes 32 bytes.
 */
package unnamed;

import java.util.Arrays;

/**
 * A point made of three ten-limb coordinates, held in three untyped fields.
 */
public final class ImageDecodeHelper {
   public final Object data;
   public final Object parsers;
   public final Object headers;

   public ImageDecodeHelper() {
      // All limbs start at zero.
      this(new long[10], new long[10], new long[10]);
   }

   public ImageDecodeHelper(long[] x, long[] y, long[] z) {
      this.data = x;
      this.parsers = y;
      this.headers = z;
   }

   public ImageDecodeHelper(ValuePair pair) {
      this();
      multiplyInto(pair, this);
   }

   public ImageDecodeHelper(ImageDecodeHelper other) {
      // Each coordinate array is copied, so changing the copy leaves the source point unchanged.
      this.data = Arrays.copyOf((long[]) other.data, 10);
      this.parsers = Arrays.copyOf((long[]) other.parsers, 10);
      this.headers = Arrays.copyOf((long[]) other.headers, 10);
   }

   // Fills the target's coordinates from the pair's point and factor.
   public static void multiplyInto(ValuePair pair, ImageDecodeHelper target) {
      long[] targetCoordinate = (long[])target.data;
      long[] pointCoordinate = (long[])((ImageDecodeHelper)pair.primary).data;
      long[] factor = (long[])pair.secondary;
      // The target's first coordinate is the point's first coordinate times the factor. Its second
      // is the point's second coordinate times the point's third. Its third is the point's third
      // coordinate times the factor.
      ExportHelper.multiply(targetCoordinate, pointCoordinate, factor);
      targetCoordinate = (long[])target.parsers;
      pointCoordinate = (long[])((ImageDecodeHelper)pair.primary).parsers;
      long[] pointZ = (long[])((ImageDecodeHelper)pair.primary).headers;
      ExportHelper.multiply(targetCoordinate, pointCoordinate, pointZ);
      ExportHelper.multiply((long[])target.headers, pointZ, factor);
   }

   // Encodes the affine Y coordinate with the low bit of X stored in the top bit.
   public byte[] encodePoint() {
      long[] yy = new long[10];
      long[] affineX = new long[10];
      long[] affineY = new long[10];
      ExportHelper.invert(yy, (long[]) this.headers);
      ExportHelper.multiply(affineX, (long[]) this.data, yy);
      ExportHelper.multiply(affineY, (long[]) this.parsers, yy);
      byte[] result = ExportHelper.toBytes(affineY);
      // The bit is 0 or 1, so the XOR flips the top bit of byte 31 by 0 or 128.
      float signCheck = (float) (ExportHelper.toBytes(affineX)[0] & 1);
      result[31] ^= (byte) ((int) (signCheck * 128.0F));
      return result;
   }
}
