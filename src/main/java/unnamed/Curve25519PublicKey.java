/*
 * Holds a raw Ed25519 or X25519 public key and rejects any other curve. toPublicKey wraps the
 * bytes in an X.509 SubjectPublicKeyInfo built from Tlv nodes and passes it to a KeyFactory named
 * after the curve. toString prints the curve, the key in hex and the bit length.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

public final class Curve25519PublicKey extends PublicKeyBase {
    public final EcCurve curve;
    public final byte[] publicKey;

    public Curve25519PublicKey(EcCurve curve, byte[] publicKey) {
        super(curve.getBitLength());
        // Any other curve goes to ThrowHelper. The throw null after it ends that branch abruptly,
        // so the final fields need no assignment there.
        if (curve == EcCurve.Ed25519 || curve == EcCurve.X25519) {
            this.curve = curve;
            // Copies the array, so later changes to the caller's array do not alter this key.
            byte[] copy = Arrays.copyOf(publicKey, publicKey.length);
            this.publicKey = copy;
        } else {
            ThrowHelper.throwIllegalArgument("InvalidCurve");
            throw null;
        }
    }

    @Override
    public final PublicKey toPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        EcCurve curve = this.curve;
        // The enum constant's name is used as the KeyFactory algorithm name.
        String algorithm = curve.name();
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        byte[] key = this.publicKey;
        // SubjectPublicKeyInfo: SEQUENCE { SEQUENCE { OID }, BIT STRING }
        Tlv keyInfo = new Tlv(48, TlvUtils.encodeAll((List) Arrays.asList(new Tlv[]{new Tlv(48, (new Tlv(6, curve.getOid())).getEncoded()), new Tlv(3, ByteBuffer.allocate(key.length + 1).put((byte) 0).put(key).array())})));
        return keyFactory.generatePublic(new X509EncodedKeySpec(keyInfo.getEncoded()));
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("PublicKeyValues.Cv25519{curve=");
        EcCurve curve = this.curve;
        String curveName = curve.name();
        StringBuilder withCurve = builder.append(curveName).append(", publicKey=");
        byte[] key = this.publicKey;
        String hex = HexEncoder.encode(0, key.length, key);
        StringBuilder withKey = withCurve.append(hex).append(", bitLength=");
        return ColumnRegistry.appendIntChar(withKey, this.bitLength, '}');
    }
}
