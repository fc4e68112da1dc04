/*
 * Value key pairing a KeyPart with a boolean flag. Equality needs both parts to match, and the
 * hash mixes the key's hash with the flag's using 1000003. A null key makes equals and hashCode
 * throw.
 */
package unnamed;

public final class CacheKey3 {
    public final KeyPart key;
    public final boolean flag;

    public CacheKey3(KeyPart keyPart, boolean flag) {
        this.key = keyPart;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CacheKey3) {
            CacheKey3 cacheKey3 = (CacheKey3) obj;
            if (cacheKey3.key.equals(this.key) && cacheKey3.flag == this.flag) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((this.key.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(this.flag).hashCode();
    }
}
