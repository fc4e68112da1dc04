package unnamed;

/**
 * The current order line as the store order screen's customer displays show it, read from an
 * ORDERLINE row by OrderLineRowMapper: article, designation, quantity, free reason, unit and line
 * prices with and without tax, discount.
 */
public final class OrderLine {
    public int articleNumber;
    public String designation;
    public double quantity;
    public String freeReason;
    public double unitPriceExclTax;
    public double unitPriceInclTax;
    public double priceExclTax;
    public double priceInclTax;
    public double discount;
}
