/*
 * Value key over two strings and a list; equals and hashCode both use all three fields, and nulls
 * are allowed.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class CompositeKey {
    public String primary;
    public String secondary;
    /**
     * Fields are public and mutable, so changing one after the key is stored in a hash map changes
     * its hash.
     */
    public List entries;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CompositeKey)) {
            return false;
        }
        CompositeKey compositeKey = (CompositeKey)object;
        return Objects.equals(this.primary, compositeKey.primary) && Objects.equals(this.secondary, compositeKey.secondary) && Objects.equals(this.entries, compositeKey.entries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.primary, this.secondary, this.entries);
    }
}
