package unnamed;

/**
 * What a price is looked up for: the article and packaging, the customer's tariff (cost number,
 * category, nature), the company and representative, the delivery zone and carrier. The price
 * engine fills priceLine with the result.
 */
public final class ListAdapter2 {
    public int articleNumber;
    public String packageCode = "";
    public int pcb;
    /** "DET" (retail, tax included) or "BIG" (wholesale, tax excluded). */
    public String customerCategory = "";
    public int costNumber;
    public int secondCostNumber;
    public int nature;
    public int auxiliaryCompanyNumber;
    public String repCode = "";
    public String zone = "";
    public String carrier = "";
    public final PriceLine priceLine = new PriceLine();
}
