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
}
