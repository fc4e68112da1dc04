package unnamed;

/**
 * What a price is looked up for (price target): the article and its packaging, the order's
 * customer category, nature, cost numbers, auxiliary company, representative, zone and carrier,
 * and the packaging quantities found (priceLine).
 */
public final class Pt {
    public int articleNo;
    public final PriceLine priceLine = new PriceLine();
    public String packagingCode = "";
    public int pcb;
    public String customerCategory = "";
    public String priceCategory = "";
    public int customerNature;
    public int costNumber;
    public int costIdent;
    public int auxiliaryCompany;
    public String repCode = "";
    public String businessCode = "";
    public String admissionCode = "";
    public String zone = "";
    public String carrier = "";
}
