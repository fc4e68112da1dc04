package unnamed;

/**
 * Formatter of an order line's packaging code (ODLPACKAGE1..5): shows the packaging's designation
 * followed by its code, as the packaging lists do; an empty code shows nothing.
 */
public final class PackageLabelSupplier extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public PackageLabelSupplier(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord record) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        return this.owner.getPackagingLabel(value);
    }
}
