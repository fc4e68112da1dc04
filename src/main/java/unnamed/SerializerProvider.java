/*
 * Hands out SerializerImpl.INSTANCE as the TypeSerializer.
 */
package unnamed;

public final class SerializerProvider {
    public final TypeSerializer serializer() {
        return SerializerImpl.INSTANCE;
    }
}
