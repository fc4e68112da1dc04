/*
 * Wraps a list of property name and type pairs for a value class with several fields, and refuses
 * construction when two entries share a name.
 */
package unnamed;

import java.util.ArrayList;

public final class MultiFieldValueClassRepresentation extends ClassRepresentation {
    public final ArrayList fieldTypes;

    public MultiFieldValueClassRepresentation(ArrayList fieldTypes) {
        this.fieldTypes = fieldTypes;
        // Property names must be unique
        if (CollectionUtil.toMap(fieldTypes).size() != fieldTypes.size()) {
            // For two pairs both named x, the map has one entry against a list of two, so
            // construction throws.
            ThrowHelper.throwIllegalArgument("Some properties have the same names");
            throw null;
        }

    }

    @Override
    public String toString() {
        return "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=" + this.fieldTypes + ')';
    }
}
