/*
 * Looks up a ServiceConstants implementation through ServiceLoader and returns the first provider
 * found. INSTANCE is a shared zero-arity function that wraps that lookup.
 */
package unnamed;

import java.util.ServiceLoader;

public final class BuiltInsLoaderHolder extends BaseFunction implements Function0 {
    public static final BuiltInsLoaderHolder INSTANCE = new BuiltInsLoaderHolder(0);

    @Override
    public final Object invoke() {
        // Passing ServiceConstants' own class loader makes the lookup search the loader that
        // defined the interface, not the thread's context loader.
        final ServiceLoader<ServiceConstants> loader = ServiceLoader.load(ServiceConstants.class, ServiceConstants.class.getClassLoader());
        final ServiceConstants serviceConstants = (ServiceConstants) CollectionUtils.firstOrNull(loader);
        if (serviceConstants != null) {
            return serviceConstants;
        }
        // This is reached only when no provider was found, and null is returned only if fail
        // returns normally.
        ExceptionUtils.fail("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager");
        return null;
    }

    public BuiltInsLoaderHolder(int arity) {
        super(arity);
    }
}
