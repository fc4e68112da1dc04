package unnamed;

/**
 * A customer's outstanding position for an order: the ceiling (CUSCEILLING), the outstanding
 * amount, and what the ceiling rule says about going over it.
 */
public final class PriceInfo {
    public final double limit;
    public final double amount;
    public final ResultType resultType;

    public PriceInfo(double limit, double amount, ResultType resultType) {
        this.limit = limit;
        this.amount = amount;
        this.resultType = resultType;
    }
}
