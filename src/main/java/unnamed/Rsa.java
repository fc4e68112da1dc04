/*
 * Holds an RSA public key as a modulus and public exponent, and builds a java.security PublicKey
 * from them through the RSA KeyFactory. The bit length passed to the base class is taken from the
 * modulus.
 */
package unnamed;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public final class Rsa extends PublicKeyBase {
    public final BigInteger modulus;
    public final BigInteger publicExponent;

    public Rsa(BigInteger bigInteger, BigInteger publicExponent) {
        // The bit length is the modulus's bitLength, for example 2048 for a 2048-bit modulus.
        super(bigInteger.bitLength());
        this.modulus = bigInteger;
        this.publicExponent = publicExponent;
    }

    @Override
    public final PublicKey toPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Throws NoSuchAlgorithmException when no RSA provider is available, and
        // InvalidKeySpecException when the modulus and exponent are rejected.
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(this.modulus, this.publicExponent));
    }

    @Override
    public final String toString() {
        return Strings.appendAndClose(new StringBuilder("PublicKeyValues.Rsa{modulus=").append(this.modulus)
                .append(", publicExponent=").append(this.publicExponent)
                .append(", bitLength="), this.bitLength, '}');
    }
}
