package unnamed;

import java.security.MessageDigest;

/**
 * Cache key built from a source key and a signature; both decide equality, the hash and the disk
 * digest.
 */
public final class DataCacheKey implements Key {
    public final Key sourceKey;
    public final Key signature;

    /**
     * Constructor
     *
     * @param sourceKey Key sourceKey
     * @param signature Key signature
     */
    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    /**
     * Feeds both keys into the given digest.
     *
     * @param messageDigest MessageDigest messageDigest
     * @see Key#updateDiskCacheKey(MessageDigest)
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Order matters: the source key goes in first, then the signature, and swapping them gives
        // a different digest.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     * @return `true` if this object is the same as the obj argument; `false` otherwise.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DataCacheKey)) {
            return false;
        }

        DataCacheKey other = (DataCacheKey) obj;

        return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return the computed hash value.
     */
    @Override
    public final int hashCode() {
        // Matches equals: both keys are hashed, with the source key multiplied by 31.
        return sourceKey.hashCode() * 31 + signature.hashCode();
    }

    /**
     * Returns a string representation of the object.
     */
    @Override
    public final String toString() {
        return ("DataCacheKey{sourceKey=" + sourceKey + ", signature=" + signature + '}');
    }
}
