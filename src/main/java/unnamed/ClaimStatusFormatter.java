package unnamed;

public final class ClaimStatusFormatter extends BaseFormatter {
    public final int mode;

    public ClaimStatusFormatter(int i) {
        super(0);
        this.mode = i;
    }

    @Override
    public final String format(String str, CursorRecord record) {
        // Mode 0 maps status to a French label, mode 1 wraps in parentheses, other modes strip
        // from the first parenthesis.
        switch (this.mode) {
            case 0:
                if (str == null) {
                    str = "";
                }
                if ("claimed".equalsIgnoreCase(str)) {
                    return "Collecté";
                }
                // Anything other than claimed or available, including null or empty, reads as
                // expired.
                return "available".equalsIgnoreCase(str) ? "Disponible" : "Expiré";
            case 1:
                if (str == null) {
                    str = "";
                }
                return SqlBuilder.concat("( ", str, " )");
            default:
                if (str == null) {
                    str = "";
                }
                // Throws when a non-empty value has no "(", since indexOf then returns -1.
                return str.isEmpty() ? "" : str.substring(0, str.indexOf("("));
        }
    }
}
