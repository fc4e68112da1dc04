/*
 * Continuation state whose invokeSuspend stores the resumed result, flags the label and re-enters
 * StringUtils2.suspendCall with itself.
 */
package unnamed;

public final class SuspendingContinuation extends BaseContinuation {
    public BaseFunction delegate;
    public Object result;
    public int label;

    public SuspendingContinuation(Continuation2 continuation2) {
        super(continuation2);
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resumption and leaves the lower bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return StringUtils2.suspendCall((ContinuationProvider) null, (BaseFunction) null, this);
    }
}
