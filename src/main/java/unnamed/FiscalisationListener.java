package unnamed;

/**
 * Formatter of the order's tax category (ORDTYPEFISCALISATION, a CustomerTaxType code): shows the
 * category's label; an unknown code shows as stored.
 */
public final class FiscalisationListener extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public FiscalisationListener(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord record) {
        if (value == null) {
            return "";
        }
        for (CustomerTaxType type : CustomerTaxType.getEntries()) {
            if (String.valueOf(type.getValue()).equals(value.trim())) {
                return type.getLabel(this.owner.context);
            }
        }
        return value;
    }
}
