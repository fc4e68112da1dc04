/*
 * A DigestSignatureEngine backed by a JCA MessageDigest: the update methods feed bytes into the
 * digest, computeDigest finishes it, and starting a new signature resets it so earlier input is
 * not mixed in.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

public final class MessageDigestSignature extends DigestSignatureEngine {
    public final MessageDigest digest;

    public MessageDigestSignature(ResultCallback6 callback, String algorithm) throws NoSuchAlgorithmException {
        super(callback);
        // An unknown algorithm name makes getInstance throw NoSuchAlgorithmException out of the
        // constructor.
        this.digest = MessageDigest.getInstance(algorithm);
    }

    @Override
    public final byte[] computeDigest() {
        // digest() also resets the MessageDigest after returning the hash.
        return this.digest.digest();
    }

    @Override
    public final void updateByte(byte b) {
        this.digest.update(b);
    }

    @Override
    public final void updateBytes(byte[] bytes, int offset, int length) {
        this.digest.update(bytes, offset, length);
    }

    @Override
    public final void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        super.engineInitSign(privateKey);
        this.digest.reset();
    }
}
