package unnamed;

/**
 * Formatter of the order's auxiliary company (ORDNOSOCAUX): "social reason (number)" from the
 * session's society list, as the customer form shows CUSNOSOCAUX; an unknown number shows as is.
 */
public final class NoSocauxListener extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public NoSocauxListener(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord record) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            Object society = SessionManager.getInstance(this.owner.context).societyLabels.get(Integer.valueOf(value));
            if (society instanceof SocietyEntity) {
                return MessageFormatter.concat(((SocietyEntity) society).socialRaison, " (", value, ")");
            }
        } catch (NumberFormatException e) {
            // not a society number: shown as stored
        }
        return value;
    }
}
