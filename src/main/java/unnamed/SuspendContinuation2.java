/*
 * Continuation that stores the value it is resumed with, sets the sign bit of label while keeping
 * the low bits, and re-enters CoroutineHost.execute with its owner and itself. The other fields
 * carry state between those re-entries.
 */
package unnamed;

public final class SuspendContinuation2 extends BaseContinuation {
    public Object savedValue;
    public CoroutineHost savedHost;
    public TaskHandle job;
    public Object result;
    public int label;
    public final CoroutineHost owner;

    public SuspendContinuation2(CoroutineHost owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoroutineHost.execute(this.owner, null, this);
    }
}
