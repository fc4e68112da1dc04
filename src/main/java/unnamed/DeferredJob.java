package unnamed;

/**
 * Coroutine whose result can be read once it has completed.
 */
public class DeferredJob extends AbstractCoroutine implements DeferredValue {
    @Override
    public final Object awaitResult() {
        try {
            Object state = this.getCurrentState();
            // A JobHolder state means the job has not completed, which is an error here. An
            // ExceptionResult rethrows its cause; any other state is unwrapped as the value.
            if (!(state instanceof JobHolder)) {
                if (state instanceof ExceptionResult) {
                    throw ((ExceptionResult)state).cause;
                }
                return CoroutineUtils.unwrapValue(state);
            }
            ExceptionUtils.illegalState("This job has not completed yet");
            return null;
        } catch (Throwable thrown) {
            // Everything caught, the not-completed error included, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    public DeferredJob(CoroutineContext parentContext, boolean active) {
        super(parentContext, active);
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
