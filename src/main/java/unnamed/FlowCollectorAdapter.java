/*
 * A collector that ignores the value of each emitted item; each emission triggers
 * StateHolder.refresh unless the owner's job is still in PendingState.
 */
package unnamed;

public final class FlowCollectorAdapter implements SuspendSink {
    public final StateHolder owner;

    public FlowCollectorAdapter(StateHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object item, Continuation2 continuation) {
        VoidResult value = (VoidResult) item;
        StateHolder owner = this.owner;
        if (!(owner.job.getState() instanceof PendingState)) {
            Object result = StateHolder.refresh(owner, true, continuation);
            // A suspension marker is passed back so that the caller suspends; any other result is
            // replaced by VoidResult.INSTANCE.
            if (result == CoroutineState2.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return VoidResult.INSTANCE;
    }
}
