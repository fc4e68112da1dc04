package unnamed;

/**
 * Formatter of the order line's free reason (ODLWHYFREE): "designation (code)" from the WHYFREE
 * table, nothing for a line that is not free.
 */
public final class LineTotalColumn extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public LineTotalColumn(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord record) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        return MessageFormatter.concat(this.owner.getDesignation("WHYFREE", value), " (", value, ")");
    }
}
