/*
 * Key pairing an int index with an ElementKey; equals and hashCode both cover the two fields, so
 * it can key hash maps.
 */
package unnamed;

public final class IndexedKey {
    public final int index;
    public final ElementKey key;

    public IndexedKey(int index, ElementKey key) {
        this.index = index;
        this.key = key;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;

        if ((other == null) || (IndexedKey.class != other.getClass())) return false;

        IndexedKey that = (IndexedKey) other;
        if (index != that.index) return false;

        return key.equals(that.key);
    }

    @Override
    public final int hashCode() {
        // 31 × index plus the key's hash, e.g. index 2 with key hash 5 gives 67; a null key throws
        // here and in equals.
        int mul = index * 0x1f;
        ElementKey local3 = key;
        int keyHash = local3.hashCode();
        return mul + keyHash;
    }
}
