/*
 * Exposes its CachingLoggerFactory as the value of a NamedValueSource. Only getValueObject is
 * usable, since getName always throws.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class AppContainer implements NamedValueSource {
    /**
     * The object getValueObject returns on every call, so each caller sees the same factory.
     */
    public final CachingLoggerFactory registry = new CachingLoggerFactory();

    public AppContainer() {
        new ConcurrentHashMap<>();
        new ThreadLocal<>();
        new ServiceAdapter();
    }

    @Override // unnamed.NamedValueSource
    public final LoggerProvider getValueObject() {
        return this.registry;
    }

    @Override // unnamed.NamedValueSource
    public final String getName() {
        throw new UnsupportedOperationException();
    }
}
