/*
 * Pairs a name with a location for use as a map key; equality and hash code depend only on the
 * name, so keys that share a name but have different owners compare equal.
 */
package unnamed;

public final class CacheEntryKey {

    public final Name key;
    public final ResolvedLocation owner;


    public CacheEntryKey(Name name, ResolvedLocation location) {
        this.key = name;
        this.owner = location;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CacheEntryKey) {
            Name name = ((CacheEntryKey) obj).key;
            if (StringUtils3.areEqual(this.key, name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
