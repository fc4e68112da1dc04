/*
 * Holds an RSA modulus for the RSAKey interface and passes the provider, algorithm and character
 * data to RsaKeyBase.
 */
package unnamed;

import java.math.BigInteger;
import java.security.interfaces.RSAKey;

public final class RsaPublicKey extends RsaKeyBase implements RSAKey {

    public final BigInteger modulus;

    @Override
    public final BigInteger getModulus() {
        return modulus;
    }

    public RsaPublicKey(KeyProvider keyProvider, KeyAlgorithm keyAlgorithm, BigInteger bigint, char chars[]) {
        super(keyProvider, keyAlgorithm, chars);
        modulus = bigint;
    }
}
