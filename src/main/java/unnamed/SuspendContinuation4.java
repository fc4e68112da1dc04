/*
 * Continuation for StateCollector.process that holds the label, result and saved values between
 * suspensions. On resume, it stores the result, sets the sign bit of label and calls process again
 * with itself.
 */
package unnamed;

public final class SuspendContinuation4 extends BaseContinuation {
    public Object result;
    public int label;
    public StateCollector ownerState;
    public final StateCollector owner;
    public SuspendSink pendingState;
    public StateValue pendingValue;

    public SuspendContinuation4(StateCollector owner, Continuation2 continuation) {
        this.owner = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
