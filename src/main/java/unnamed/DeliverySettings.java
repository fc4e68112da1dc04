package unnamed;

/** The delivery module of the tablet, from PARAMMOBILDELIVERY. */
public final class DeliverySettings {
    public boolean enabled;
    public boolean deposit;
}
