/*
 * Turns a raw column value into display text in one of three ways, chosen by mode at construction.
 * A null value is treated as empty in every mode.
 */
package unnamed;

public final class ClaimStatusFormatter extends BaseFormatter {
    public final int mode;

    public ClaimStatusFormatter(int mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public final String format(String value, CursorRecord record) {
        switch (this.mode) {
            case 0:
                if (value == null) {
                    value = "";
                }
                // Matching ignores case. Any value that is neither "claimed" nor "available",
                // including an empty one, is shown as expired.
                if ("claimed".equalsIgnoreCase(value)) {
                    return "Collecté";
                }
                return "available".equalsIgnoreCase(value) ? "Disponible" : "Expiré";
            case 1:
                if (value == null) {
                    value = "";
                }
                // The value is passed to SqlBuilder.concat between "( " and " )".
                return SqlBuilder.concat("( ", value, " )");
            default:
                if (value == null) {
                    value = "";
                }
                // A value with no "(" (an empty one too) is kept whole.
                int paren = value.indexOf("(");
                // Keeps only the text before the first "(", so "Lyon (69)" gives "Lyon " with its
                // trailing space.
                return paren < 0 ? value : value.substring(0, paren);
        }
    }
}
