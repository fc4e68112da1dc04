package unnamed;

/** The order-entry (ND2) module of the tablet, on when ND2PARAM has its row. */
public final class OrderAccess {
    public boolean enabled;
    /*
     * Read by the order screens; ND2PARAM's loader fills no column for them, so they keep these
     * defaults: the module's own payment codes (none, so the settings' delivery codes are used)
     * and the allowance of zero prices.
     */
    public String[] paymentCodes;
    public boolean allowZeroPrice;
}
