package unnamed;

/**
 * Formatter of text columns written to the exports; kind 2 (a till financial operation's comment,
 * SFOCOMMENT) shows line breaks as "||" so a multi-line comment stays on one line, as the
 * framework's store export does. Kind 1 (the customer's fidelity code) keeps the base behaviour:
 * no rule of it is evidenced.
 */
public final class FidelityCodeDefault extends BaseFormatter {
    public final int kind;

    public FidelityCodeDefault(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final String format(String value, CursorRecord record) {
        if (this.kind == 2 && value != null) {
            return value.replace("\n", "||");
        }
        return value;
    }
}
