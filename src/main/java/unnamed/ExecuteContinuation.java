/*
 * Resumes a suspended call by storing the value it receives and calling the owner's execute again
 * with itself.
 */
package unnamed;

public final class ExecuteContinuation extends BaseContinuation {
    public DualCallback flow;
    public Object result;
    public int label;
    public final CoroutineOwner owner;

    public ExecuteContinuation(CoroutineOwner coroutineOwner, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = coroutineOwner;
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit, so the lower bits of label stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
