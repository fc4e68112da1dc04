package unnamed;

/**
 * One sold line as the store order screen's customer displays show it (BaseEditor.onPrintItem):
 * its label, quantity and type (9996 is a line shown as quantity and amount), the detail text of
 * a line sold by units, and its amount without and with tax, as ReportItem holds the totals.
 */
public final class ReportResult {
    public String label = "";
    public double quantity;
    public int type;
    public String detail;
    public double amountExclTax;
    public double amountInclTax;

    public double getAmount(boolean withTax) {
        return withTax ? amountInclTax : amountExclTax;
    }
}
