/*
 * Continuation that resumes SuspendingSource.execute with the saved state and the result of the
 * last suspension.
 */
package unnamed;

public final class SuspendLambdaContinuation extends BaseContinuation {
    public final SuspendingSource self;
    public ResultCollector collector;
    public int label;
    public SuspendingSource owner;
    public Object result;

    public SuspendLambdaContinuation(SuspendingSource self, BaseContinuation completion) {
        super(completion);
        this.self = self;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resume, so execute carries on from the stored
        // label rather than starting fresh.
        this.label |= Integer.MIN_VALUE;
        return SuspendingSource.execute(this.self, this);
    }
}
