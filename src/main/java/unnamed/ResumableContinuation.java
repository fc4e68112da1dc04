/*
 * Resumption point for SuspendRunner.runSuspend: each resume stores the result, sets the top bit
 * of label, and calls the runner again with this object as its continuation.
 */
package unnamed;

public final class ResumableContinuation extends BaseContinuation {
    public SuspendRunner spilledRunner;
    public ResultChannel spilledChannel;
    public Object result;
    public int label;
    public final SuspendRunner runner;

    public ResumableContinuation(SuspendRunner runner, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.runner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return SuspendRunner.runSuspend(this.runner, this);
    }
}
