package unnamed;

/**
 * Appends a unit to a text value depending on kind; null input is treated as empty.
 */
public final class DecimalScale extends BaseFormatter {
    public final int kind;

    public DecimalScale(int i) {
        super(0);
        this.kind = i;
    }

    @Override
    public final String format(String str, CursorRecord record) {
        switch (this.kind) {
            case 0:
                if (str == null) {
                    str = "";
                }
                // "0" and "1" take the singular "Avantage", any other value the plural.
                if (!StringUtils3.equalsAny(str, "0", "1")) {
                    return str.concat(" Avantages");
                }
                return str.concat(" Avantage");
            case 1:
                if (str == null) {
                    str = "";
                }
                return str.concat(" %");
            default:
                return str == null ? "" : str;
        }
    }

    @Override
    public String convert(String str) {
        switch (this.kind) {
            case 2:
                return str == null ? "" : str;
            default:
                // Outside kind 2 a null input is returned as null rather than empty.
                return str;
        }
    }
}
