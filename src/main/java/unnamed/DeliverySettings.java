package unnamed;

/** The delivery module of the tablet, from PARAMMOBILDELIVERY. */
public final class DeliverySettings {
    public boolean enabled;
    public boolean deposit;
    /** Greys out signing in the delivery menu; no parameter sets it in the tree. */
    public boolean signatureDisabled;
    /** The delivery steps' access that the steps setting shows; no parameter sets it in the tree. */
    public boolean stepsAccess;
}
