/*
 * Continuation for a suspending call into SuspendTarget.execute: on resume it stores the result,
 * sets the top bit of label, and calls execute again with itself as the continuation.
 */
package unnamed;

public final class SuspendWrapper extends BaseContinuation {

    public int label;
    public final SuspendTarget owner;
    public Object result;
    public Object arg0;
    public Object arg1;
    public Object arg2;

    public SuspendWrapper(SuspendTarget owner, BaseContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.execute(null, this);
    }
}
