package unnamed;

/**
 * Column formatter without a target; kind tells the columns apart. Kind 1 is the number of the
 * offer or order a catalogue source comes from (NOCOMMANDE): 0, for plain articles and history
 * without an offer number, shows blank. Other kinds show the value as it is.
 */
public final class CommentFormatter extends BaseFormatter {
    public final int kind;

    public CommentFormatter(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord cursorRecord) {
        switch (this.kind) {
            case 1:
                return "0".equals(value) ? "" : value;
            default:
                return super.format(value, cursorRecord);
        }
    }
}
