/*
 * Wraps a Character value as a constant whose type is the built-in CHAR type, and renders it for
 * display as a hex escape plus a readable form.
 */
package unnamed;

import java.util.Arrays;

public final class CharConstant extends AbstractObjectWrapper {

    @Override
    public final KotlinType getType(ItemRepository itemrepository) {
        return itemrepository.getCount().builtIn(DataType.CHAR);
    }

    @Override
    public final String toString() {
        return String.format("\\u%04X ('%s')", Arrays.copyOf(new Object[]{
                Integer.valueOf((int) ((Character) this.value).charValue()), getPropFunction()
        }, 2));
    }

    private String getPropFunction() {
        char charc = ((Character) value).charValue();
        if (charc == '\b')
            return "\\b";
        if (charc == '\t')
            return "\\t";
        if (charc == '\n')
            return "\\n";
        if (charc == '\f')
            return "\\f";
        if (charc == '\r')
            return "\\r";
        // Categories 0, 13 to 16, 18 and 19 are Character's unassigned, separator, control,
        // format, private-use and surrogate types, which are shown as ?.
        byte byte0 = (byte) Character.getType(charc);
        return byte0 != 0 && byte0 != 13 && byte0 != 14 && byte0 != 15 && byte0 != 16 && byte0 != 18 && byte0 != 19 ? String.valueOf(charc) : "?";
    }

    public CharConstant(Object obj) {
        super(obj);
    }
}
