/*
 * Key pairing an int id with a label, where equality and hashing depend only on the id.
 */
package unnamed;

public final class IdLabelKey {

    public final int id;
    public final String label;

    public IdLabelKey(int id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj != null) {
            Class cls = obj.getClass();
            if (IdLabelKey.class == cls) {
                IdLabelKey idLabelKey = (IdLabelKey) obj;
                // The label is never compared, so keys (3, "a") and (3, "b") are equal, which
                // stays consistent with hashCode returning the id.
                if (id == idLabelKey.id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return id;
    }
}
