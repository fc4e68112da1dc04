/*
 * Holds the state of a suspended call into function and re-enters that call, with itself as the
 * continuation, when resumed.
 */
package unnamed;

public final class SuspendingContinuation2 extends BaseContinuation {

    public final SuspendingOperation function;
    public OperationState cursor;
    public Object result;
    public SuspendingOperation frame;
    public boolean resumed;
    public int label;

    public SuspendingContinuation2(SuspendingOperation function, BaseContinuation completion) {

        super(completion);
        this.function = function;
    }

    /**
     * Stores the resumed value and sets the sign bit of label, keeping its lower bits. Then
     * re-enters execute with a null first argument and this continuation.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.function.execute(null, this);
    }
}
