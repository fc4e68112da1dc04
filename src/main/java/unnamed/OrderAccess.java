package unnamed;

/** The order-entry (ND2) module of the tablet, on when ND2PARAM has its row. */
public final class OrderAccess {
    public boolean enabled;
}
