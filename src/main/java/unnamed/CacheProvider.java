/*
 * Supplies as its value object a DefaultLoggerProvider built once with argument 12, and gives the
 * fixed string "2.0.99" as its name.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheProvider implements NamedValueSource {
    public final DefaultLoggerProvider cache;

    public CacheProvider() {
        cache = new DefaultLoggerProvider(12);
        new ConcurrentHashMap();
    }

    @Override
    public final LoggerProvider getValueObject() {
        return cache;
    }

    @Override
    public final String getName() {
        return "2.0.99";
    }

}
