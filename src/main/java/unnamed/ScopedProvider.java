/*
 * Wraps a provider so its value is computed once and then cached, using double-checked locking on
 * a volatile field with the UNINITIALIZED sentinel. of() returns an existing ScopedProvider
 * unchanged, so wrapping twice adds no extra layer.
 */
package unnamed;

public final class ScopedProvider implements ConfigProvider2 {
    public static final Object UNINITIALIZED = new Object();
    public volatile TaggedMarker delegate;
    public volatile Object instance;

    public static ConfigProvider2 of(TaggedMarker provider) {
        if ((Object) provider instanceof ScopedProvider) {
            return provider;
        }
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.instance = UNINITIALIZED;
        scopedProvider.delegate = provider;
        return scopedProvider;
    }

    @Override
    public final Object get() {
        // Fast path: once a value is cached, reads skip the lock entirely. The volatile field
        // makes the cached value visible to other threads.
        if (this.instance == UNINITIALIZED) {
            synchronized (this) {
                Object instance = this.instance;
                Object uninitialized = UNINITIALIZED;
                if (instance == uninitialized) {
                    instance = delegate.get();
                    // Because synchronized is reentrant, delegate.get() on this same thread may
                    // have called back into get() and cached a value already. That is accepted
                    // only if it is the same object. For example, two different instances created
                    // by a dependency cycle throw here.
                    Object prev = this.instance;
                    if (prev == uninitialized || prev == instance) {
                        this.instance = instance;
                        // The delegate is dropped after the first success, so it is never called
                        // again and can be garbage collected.
                        this.delegate = null;
                    } else {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + prev + " & " + instance + ". This is likely due "
                                + "to a circular dependency.");
                    }
                }
                return instance;
            }
        }
        return this.instance;
    }
}
