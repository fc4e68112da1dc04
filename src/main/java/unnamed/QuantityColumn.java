package unnamed;

/**
 * Formatter of the statement's back-office piece number (NUM_PIECE_BO, kind 0, its one creator): a
 * payment not yet known to the back office has none, so a null value shows empty (the row hides the
 * view then, EncoursListAdapter); a number shows as stored.
 */
public final class QuantityColumn extends BaseFormatter {
    public final int kind;

    public QuantityColumn(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final String format(String value, CursorRecord record) {
        return value == null ? "" : value;
    }
}
