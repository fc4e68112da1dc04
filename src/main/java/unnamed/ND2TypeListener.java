package unnamed;

/**
 * Formatter of the order's document kind (ORDND2TYPE). The kind reads as stored: the till and the
 * order entry compare the text read (asString) with the kind codes (ticket, pending ticket, order,
 * delivery order), and the till's header builds its own title from the code.
 */
public final class ND2TypeListener extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public ND2TypeListener(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord record) {
        return value == null ? "" : value;
    }
}
