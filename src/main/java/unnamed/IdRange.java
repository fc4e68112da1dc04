package unnamed;

/** The customer parameters of the tablet, from PARAMMOBILCUSTOMER: the range of new customer ids (-1 when none). */
public final class IdRange {
    public boolean enabled;
    public int startCustomerId;
    public int endCustomerId;
    public String refCustomer;
    public String sumUpKey;
}
