/*
 * Forwards all four operations (fold, get, minusKey and plus) unchanged to a delegate. It also
 * carries a Throwable that none of these methods reads.
 */
package unnamed;

public final class ExceptionalContext implements k31 {
    public final k31 delegate;
    public final Throwable exception;

    public ExceptionalContext(k31 delegate, Throwable exception) {
        this.delegate = delegate;
        this.exception = exception;
    }

    @Override
    public final Object fold(Object initial, e23 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final i31 get(j31 key) {
        return this.delegate.get(key);
    }

    @Override
    public final k31 minusKey(j31 key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final k31 plus(k31 context) {
        // Returns the delegate's result directly, so the combined value no longer carries this
        // object or its exception.
        return this.delegate.plus(context);
    }
}
