package unnamed;

/**
 * Formatter of the order line's first packaging quantity (ODLQTEPACKAGE1): a change re-applies the
 * package price, as the formatters of levels 2 to 5 do.
 */
public final class PackageQtySupplier extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public PackageQtySupplier(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void refresh() {
        OrderLineEditor.applyPackagePrice(this.owner);
    }
}
