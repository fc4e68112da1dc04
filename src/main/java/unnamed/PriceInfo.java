package unnamed;

/**
 * A customer's outstanding position for an order: the ceiling (CUSCEILLING), the outstanding
 * amount, and what the ceiling rule says about going over it. For a line's price check
 * (OrderEditor.checkPriceRange), the allowed price range and what the rule says about a price
 * outside it.
 */
public final class PriceInfo {
    public final double limit;
    public final double amount;
    public final ResultType resultType;
    public double rangeStart;
    public double rangeEnd;

    public PriceInfo(double limit, double amount, ResultType resultType) {
        this.limit = limit;
        this.amount = amount;
        this.resultType = resultType;
    }
}
