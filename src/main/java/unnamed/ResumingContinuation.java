/*
 * A continuation that stores the latest result, sets the sign bit of its state, and then re-enters
 * the owner's suspending invoke with itself as the continuation.
 */
package unnamed;

public final class ResumingContinuation extends BaseContinuation {
    public Scope scope;
    public int state;
    public final SuspendOwner owner;
    public Object result;

    public ResumingContinuation(SuspendOwner owner, Continuation2 callback) {
        super(callback);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object previousResult) {
        this.result = previousResult;
        this.state |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
