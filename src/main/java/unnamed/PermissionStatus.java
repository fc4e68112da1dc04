package unnamed;

/** The till (MobilStore) parameters of the tablet, from PARAMMOBILSTORE. */
public final class PermissionStatus {
    public boolean enabled;
    public int defaultCustomer;
    public int defaultTariff;
    public int startInvoiceNumber;
    public int endInvoiceNumber;
    public String espPayment;
    public String fidPayment;
    public String[] paymentList;
    /** Granted with the till module (set with enabled). */
    public boolean granted;
    /** The till's bluetooth terminal code; no parameter sets it in the tree. */
    public String code;
}
