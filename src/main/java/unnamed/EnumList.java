/*
 * Read-only list over an array of enum constants. Size and get read the array directly, with a
 * bounds check. Membership and position tests look only at the slot at the element's ordinal and
 * require that exact instance there, so each lookup is constant time.
 */
package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumList extends ReadOnlyList implements EnumEntries, RandomAccess, Serializable {
    /**
     * Lookups assume each constant sits at the index equal to its ordinal.
     */
    public final Enum[] values;

    public EnumList(Enum[] enumEntries) {
        super(0);
        enumEntries.getClass();
        this.values = enumEntries;
    }

    @Override
    public final int getSize() {
        return this.values.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        // An out-of-range ordinal gives null, and a constant of another enum type finds a
        // different instance, so either case returns false.
        Enum entry = (Enum) ArrayLookup.getOrNull(element.ordinal(), this.values);
        return entry == element;
    }

    @Override
    public final Object get(int i) {
        Enum[] values = this.values;
        int length = values.length;
        // Any index outside 0 to length-1 goes to the out-of-bounds helper with the index and size
        // in the message.
        if (i >= 0 && i < length) {
            return values[i];
        }
        Failures.indexOutOfBounds(StringConcat.ofInts(i, length, "index: ", ", size: "));
        return null;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum entry = (Enum) ArrayLookup.getOrNull(ordinal, this.values);
        if (entry == element) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum entry = (Enum) ArrayLookup.getOrNull(ordinal, this.values);
        if (entry == element) {
            return ordinal;
        }
        return -1;
    }
}
