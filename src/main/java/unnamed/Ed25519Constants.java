/*
 * Builds Ed25519 constants once, at class load, with BigInteger arithmetic mod p = 2^255 - 19.
 * These are the curve constant d, 2d, a square root of -1, and two tables of base point multiples.
 * Points are Polynomial pairs (first = x, second = y) summed with addPoints. toPrecomputed
 * converts each point to limbs through toFieldBytes and ExportHelper.toLimbs.
 */
package unnamed;

import java.math.BigInteger;

public abstract class Ed25519Constants {
    public static final BigInteger CURVE_D;
    public static final BigInteger CURVE_D2;
    public static final long[] D_FE;
    /**
     * Row i, column j ends up holding (j+1)·256^i·B for base point B; for example, [1][0] is 256·B
     * and [0][7] is 8·B.
     */
    public static final PrecomputedPoint[][] BASE_TABLE = new PrecomputedPoint[32][8];
    public static final BigInteger PRIME = BigInteger.valueOf(2L).pow(255).subtract(BigInteger.valueOf(19));
    public static final long[] D2_FE;
    public static final long[] SQRT_M1_FE;
    public static final PrecomputedPoint[] BASE_ROW;

    static {
        // d = -121665/121666 mod p, with the division done through a modular inverse.
        CURVE_D = BigInteger.valueOf(-121665L).multiply(BigInteger.valueOf(121666L).modInverse(PRIME)).mod(PRIME);
        CURVE_D2 = BigInteger.valueOf(2L).multiply(CURVE_D).mod(PRIME);
        BigInteger prime = PRIME;
        BigInteger valueOf = BigInteger.valueOf(2L);
        BigInteger bigInteger = BigInteger.ONE;
        // 2^((p-1)/4) mod p is a square root of -1 mod p, used below to correct the candidate x.
        BigInteger modPow = valueOf.modPow(prime.subtract(bigInteger).divide(BigInteger.valueOf(4L)), PRIME);
        D_FE = ExportHelper.toLimbs(toFieldBytes(CURVE_D));
        D2_FE = ExportHelper.toLimbs(toFieldBytes(CURVE_D2));
        SQRT_M1_FE = ExportHelper.toLimbs(toFieldBytes(modPow));
        // Base point: y = 4/5, x recovered from the curve equation and taken even
        Polynomial point = new Polynomial(8);
        BigInteger y = BigInteger.valueOf(4L).multiply(BigInteger.valueOf(5L).modInverse(PRIME)).mod(PRIME);
        point.second = y;
        // From -x² + y² = 1 + d·x²·y² follows x² = (y² - 1)/(d·y² + 1); this value is only reduced
        // mod p inside modPow and the check below.
        BigInteger x2 = y.pow(2).subtract(bigInteger).multiply(CURVE_D.multiply(y.pow(2)).add(bigInteger).modInverse(PRIME));
        // The candidate root is x2^((p+3)/8). If its square is not x2, it is a root of -x2
        // instead, and multiplying by sqrt(-1) turns it into a root of x2.
        BigInteger x = x2.modPow(PRIME.add(BigInteger.valueOf(3L)).divide(BigInteger.valueOf(8L)), PRIME);
        if (!x.pow(2).subtract(x2).mod(PRIME).equals(BigInteger.ZERO)) {
            x = x.multiply(modPow).mod(PRIME);
        }
        // When x is odd, p - x is even, so the stored x is always the even root.
        point.first = x.testBit(0) ? PRIME.subtract(x) : x;
        Polynomial point2 = point;
        for (int i = 0; i < 32; i++) {
            Polynomial point3 = point2;
            for (int i2 = 0; i2 < 8; i2++) {
                BASE_TABLE[i][i2] = toPrecomputed(point3);
                point3 = addPoints(point3, point2);
            }
            // Eight doublings multiply the row's starting point by 256 for the next row.
            for (int i2 = 0; i2 < 8; i2++) {
                point2 = addPoints(point2, point2);
            }
        }
        // BASE_ROW starts at B and adds 2B each step, so BASE_ROW[i] is (2i+1)·B, giving B, 3B, …,
        // 15B.
        Polynomial d = addPoints(point, point);
        BASE_ROW = new PrecomputedPoint[8];
        for (int i = 0; i < 8; i++) {
            BASE_ROW[i] = toPrecomputed(point);
            point = addPoints(point, d);
        }
    }

    /**
     * Twisted Edwards addition with a = -1: x3 = (x1y2 + x2y1)/(1 + d·x1x2y1y2) and y3 = (y1y2 +
     * x1x2)/(1 - d·x1x2y1y2), all mod p. Passing the same point twice doubles it.
     */
    public static Polynomial addPoints(Polynomial point, Polynomial point2) {
        Polynomial point3 = new Polynomial(8);
        BigInteger multiply = ((BigInteger) point.first).multiply((BigInteger) point2.first).multiply((BigInteger) point.second).multiply((BigInteger) point2.second);
        BigInteger multiply2 = CURVE_D.multiply(multiply);
        BigInteger bigInteger = PRIME;
        BigInteger mod = multiply2.mod(bigInteger);
        point3.first = ((BigInteger) point.first).multiply((BigInteger) point2.second).add(((BigInteger) point2.first).multiply((BigInteger) point.second)).multiply(BigInteger.ONE.add(mod).modInverse(bigInteger)).mod(bigInteger);
        point3.second = ((BigInteger) point.second).multiply((BigInteger) point2.second).add(((BigInteger) point.first).multiply((BigInteger) point2.first)).multiply(BigInteger.ONE.subtract(mod).modInverse(bigInteger)).mod(bigInteger);
        return point3;
    }

    /**
     * Stores (y + x, y - x, 2d·x·y), each reduced mod p and converted to limbs.
     */
    public static PrecomputedPoint toPrecomputed(Polynomial p) {
        return new PrecomputedPoint(ExportHelper.toLimbs(toFieldBytes(((BigInteger) p.second).add((BigInteger) p.first).mod(PRIME))),
                ExportHelper.toLimbs(toFieldBytes(((BigInteger) p.second).subtract((BigInteger) p.first).mod(PRIME))),
                ExportHelper.toLimbs(toFieldBytes(CURVE_D2.multiply((BigInteger) p.first).multiply((BigInteger) p.second).mod(PRIME))));
    }

    // Little-endian 32-byte encoding
    public static byte[] toFieldBytes(BigInteger bigInteger) {
        byte[] bArr = new byte[32];
        byte[] byteArray = bigInteger.toByteArray();
        // toByteArray is big-endian and may add a leading zero sign byte. Copying it right-aligned
        // into 32 bytes and then swapping byte i with byte 31 - i gives little-endian order. Every
        // value passed here is reduced mod p, so it fits in 32 bytes.
        System.arraycopy(byteArray, 0, bArr, 32 - byteArray.length, byteArray.length);
        for (int i = 0; i < 16; i++) {
            byte b = bArr[i];
            bArr[i] = bArr[31 - i];
            bArr[31 - i] = b;
        }
        return bArr;
    }
}
