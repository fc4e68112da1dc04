/*
 * Supplies the shared SerializerImpl instance as this holder's value serializer.
 */
package unnamed;

public final class SerializerHolder {
    public final ValueSerializer serializer() {
        return SerializerImpl.INSTANCE;
    }
}
