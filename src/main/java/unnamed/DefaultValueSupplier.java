/*
 * Supplies the shared DefaultValueHolder instance on every get call.
 */
package unnamed;

public final class DefaultValueSupplier implements ContextProvider {
    @Override
    public final Object get() {
        return DefaultValueHolder.INSTANCE;
    }
}
