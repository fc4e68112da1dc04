/*
 * Stores the locals and the state of a suspended SuspendingTask.execute call. Resuming records the
 * result, sets the sign bit of suspendState and re-enters execute with this object.
 */
package unnamed;

public final class SuspendFunctionContinuation extends BaseContinuation {

    public TaskScope scope;
    public JobHandle job;
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;
    public Object result;
    public int suspendState;
    public final SuspendingTask owner;

    public SuspendFunctionContinuation(SuspendingTask owner, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = owner;
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the state as a resumption, which execute can read to tell it apart
        // from a fresh call.
        this.suspendState |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
