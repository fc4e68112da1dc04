/*
 * Singleton object encoder: loading the class builds a clientMetrics field descriptor, and encode
 * calls getClass on its first argument, then throws ClassCastException.
 */
package unnamed;

public final class ClientMetricsSink implements ObjectEncoder {
    public static final ClientMetricsSink INSTANCE = new ClientMetricsSink();

    static {
        FieldDescriptor.of("clientMetrics");
    }

    @Override
    public final void encode(Object object, Object object1) {
        object.getClass();
        throw new ClassCastException();
    }
}
