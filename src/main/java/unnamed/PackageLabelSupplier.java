package unnamed;

/**
 * Hook of an order line's packaging code (ODLPACKAGE1..5): the field keeps the code as its text, since the engine
 * reads it as the code (applyPackagePrice's CodePackaging, recomputeTotals' deposits, the price lines' packages);
 * the packaging's "designation  (code)" is the line's PACKn_CODE_DESIGN (getPackagingLabel), as the packaging
 * dialog shows it.
 */
public final class PackageLabelSupplier extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public PackageLabelSupplier(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }
}
