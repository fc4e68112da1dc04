/*
 * Serves a value already in memory as a request: execute passes it to the callback right away.
 */
package unnamed;

public final class ValueProducer implements CancellableRequest {
    public final Object value;

    public ValueProducer(Object wrapper) {
        value = wrapper;
    }

    @Override
    public final Class getTargetClass() {
        // Throws NullPointerException if no value was given.
        return value.getClass();
    }

    @Override
    public final void start() {
    }

    @Override
    public final void execute(RequestPriority op, DataReadyCallback callback) {
        // Calls back on the caller's thread before returning, and ignores the priority.
        callback.onDataReady(value);
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final DataOrigin getResult() {
        return DataOrigin.LOCAL;
    }
}
