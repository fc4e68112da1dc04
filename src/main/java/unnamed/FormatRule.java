package unnamed;

/**
 * Formats field values according to the given mode.
 */
public final class FormatRule extends BaseFormatter {
    public final int mode;

    /**
     * Constructor
     *
     * @param mode Mode
     */
    public FormatRule(int mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public String format(String value, CursorRecord cursor) {
        // Cases 0, 1 and 3 are handled here and case 2 only in convert; every other mode returns
        // the value unchanged, null included.
        return switch (mode) {

            // Append the BO order number in parentheses
            case 0 -> {
                // Reads the record's fields and ignores value; the bracketed part is added only
                // when ORDNOORDER_BO is not empty, e.g. "123" and "45" give "123 (45)".
                String ref = cursor.getField("ODLNOORDER").getString();
                String boval = cursor.getField("ORDNOORDER_BO").getString();
                yield !boval.isEmpty() ? MessageFormatter.concat(ref, " (", boval, ")") : ref;
            }
            // Cut before the opening parenthesis
            case 1 -> {
                if (value == null) value = "";
                // A value with no parenthesis comes back whole; "A (B)" gives "A " with its
                // trailing space kept.
                int end = value.indexOf("(");
                yield end >= 0 ? value.substring(0, end) : value;
            }
            // Zero if null or empty
            case 3 -> {
                if (value == null) value = "";
                // Null was turned into "" just above, so both null and "" become "0".
                yield value.equals("") ? "0" : value;
            }
            default -> value;
        };
    }

    @Override
    public String convert(String value) {
        return switch (mode) {
            // zero if null or empty
            case 2 -> value == null || value.isEmpty() ? "0" : value;
            default -> value;
        };
    }
}
