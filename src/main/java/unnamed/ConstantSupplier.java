/*
 * ContextProvider that returns the same value, fixed at construction, on every get call.
 */
package unnamed;

public final class ConstantSupplier implements ContextProvider {
    public final Object value;

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
