/*
 * Passes an arbitrary data object straight to the TimestampedEvent constructor and adds nothing
 * else.
 */
package unnamed;

public final class ObjectWrapper extends TimestampedEvent {

    public ObjectWrapper(Object data) {
        super(data);
    }
}
