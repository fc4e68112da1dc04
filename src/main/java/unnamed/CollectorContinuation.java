/*
 * Continuation that resumes a suspended emit: when resumed it stores the incoming value, sets the
 * sign bit of label and calls emit on the collector again, passing itself as the continuation.
 */
package unnamed;

public final class CollectorContinuation extends SuspendLambdaBase {
    public final SuspendCollector collector;
    public SuspendCollector pendingCollector;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // The sign bit of label is set so that the re-entered emit call can tell it is being
        // resumed.
        label |= Integer.MIN_VALUE;
        return collector.emit((Object) null, CollectorContinuation.this);
    }

    public CollectorContinuation(SuspendCollector cont, Continuation2 completion) {
        super(completion);
        this.collector = cont;
    }
}
