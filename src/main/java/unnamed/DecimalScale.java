/*
 * Formats display strings in a way chosen by kind: 0 appends a singular or plural "Avantage"
 * label, 1 appends " %", and any other kind only turns null into "". convert maps null to "" only
 * for kind 2.
 */
package unnamed;

public final class DecimalScale extends BaseFormatter {
    public final int kind;

    public DecimalScale(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final String format(String value, CursorRecord record) {
        switch (this.kind) {
            case 0:
                if (value == null) {
                    value = "";
                }
                // Only the exact strings "0" and "1" take the singular, so "2" and even "1.0" give
                // the plural form.
                if (!StringUtils3.equalsAny(value, "0", "1")) {
                    return value.concat(" Avantages");
                }
                return value.concat(" Avantage");
            case 1:
                if (value == null) {
                    value = "";
                }
                return value.concat(" %");
            default:
                return value == null ? "" : value;
        }
    }

    @Override
    public String convert(String value) {
        switch (this.kind) {
            case 2:
                return value == null ? "" : value;
            default:
                return value;
        }
    }
}
