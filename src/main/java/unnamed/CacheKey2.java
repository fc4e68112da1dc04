/*
 * Pairs a key with a Supplier, but only the key counts for equals and hashCode, so two entries
 * with the same key and different suppliers are equal. The key must be non-null.
 */
package unnamed;

public final class CacheKey2 {
    public final Object key;
    public final Supplier value;
    
    public CacheKey2(Object key, Supplier value) {
        this.key = key;
        this.value = value;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CacheKey2.class != obj.getClass() || !this.key.equals(((CacheKey2) obj).key)) {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
