/*
 * Reads the pool size once, at class load, from the system property
 * kotlinx.serialization.json.pool.size. When the lookup yields no integer or throws, the size
 * falls back to 2097152.
 */
package unnamed;

public abstract class JsonPoolConfig {
    public static final int POOL_SIZE;

    static {
        Object result;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            result = StringConversions.toIntOrNull(property);
        } catch (Throwable e) {
            result = new Failure(e);
        }

        Integer size = (Integer) (result instanceof Failure ? null : result);
        POOL_SIZE = size != null ? size.intValue() : 2097152;
    }
}
