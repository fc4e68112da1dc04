/*
 * Holds one TypeDescriptor, fixed at construction and exposed as a final field.
 */
package unnamed;

public final class DeliveryStateHolder extends CommonUtils {
    public final TypeDescriptor descriptor;

    public DeliveryStateHolder(TypeDescriptor fd) {
        this.descriptor = fd;
    }
}
