package unnamed;

/**
 * One tax of the line being priced and the amount it comes to (OrderLineEditor.loadTaxes).
 */
public final class AmountUtil {
    public final TaxRate tax;
    public final double amount;

    public AmountUtil(TaxRate tax, double amount) {
        this.tax = tax;
        this.amount = amount;
    }
}
