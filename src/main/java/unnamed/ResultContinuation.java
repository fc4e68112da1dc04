/*
 * A continuation that holds a result, a label and state for one suspending call, and resumes it
 * through BitmapUtils.run.
 */
package unnamed;

public final class ResultContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public OperationState stateMachine;
    public ErrorRef receiver;

    public ResultContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label and keeps the lower bits, then passes this continuation to
        // run.
        this.label |= Integer.MIN_VALUE;
        return BitmapUtils.run(null, this);
    }
}
