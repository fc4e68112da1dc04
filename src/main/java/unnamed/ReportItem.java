package unnamed;

/**
 * Three coordinates plus a flag telling whether they are valid. As the current order that the
 * store order screen's customer displays show (read from ORDERS by RecordParser kind 1): whether
 * the customer is a regular one (any category but BIG), the totals without and with tax, and the
 * balance.
 */
public final class ReportItem {
    public double x;
    public double y;
    public double z;
    public boolean valid;
    public boolean regularCustomer;
    public double totalExclTax;
    public double totalInclTax;
    public double balance;
    /** The labels a customer display's total line shows after its head (valid or not); empty unless set. */
    public String validLabel = "";
    public String defaultLabel = "";
}
