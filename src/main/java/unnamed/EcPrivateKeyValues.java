/*
 * Holds an elliptic-curve private key as raw bytes together with its curve. The constructor copies
 * the array, so later changes to the caller's array do not reach the key. destroy zeroes the copy
 * and sets the destroyed flag. toString reports the curve, bit length and that flag, but not the
 * bytes.
 */
package unnamed;

import java.util.Arrays;

public final class EcPrivateKeyValues extends PrivateKeyBase {
    public final EcCurve curve;
    public final byte[] keyBytes;

    public EcPrivateKeyValues(EcCurve ecCurve, byte[] bArr) {
        super(ecCurve.getBitLength());
        this.curve = ecCurve;
        this.keyBytes = Arrays.copyOf(bArr, bArr.length);
    }

    @Override
    public final void destroy() {
        Arrays.fill(this.keyBytes, (byte) 0);
        this.destroyed = true;
    }

    @Override
    public final String toString() {
        return "PrivateKeyValues.Ec{curve=" + this.curve.name() + ", bitLength=" + this.bitLength + ", destroyed=" + this.destroyed + "}";
    }
}
