/*
 * A continuation that stores a resumed result, sets the sign bit of label and calls flow.emit
 * again with itself and a null value.
 */
package unnamed;

public final class EmitContinuation extends BaseContinuation {
    public Flow savedFlow;
    public Object savedValue;
    public Object result;
    public int label;
    public final Flow flow;

    public EmitContinuation(Flow flow, Continuation2 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
