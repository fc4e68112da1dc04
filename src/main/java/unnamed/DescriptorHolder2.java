/*
 * Immutable holder of a single RuntimeDescriptor, set once at construction.
 */
package unnamed;

public final class DescriptorHolder2 {

    public final RuntimeDescriptor descriptor;

    public DescriptorHolder2(RuntimeDescriptor runtimeDescriptor) {
        this.descriptor = runtimeDescriptor;
    }
}
