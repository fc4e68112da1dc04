/*
 * Singleton continuation tied to the empty execution context; its resumeWith ignores whatever
 * result it receives.
 */
package unnamed;

public final class EmptyContinuation implements Continuation2 {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public ExecutionContext getContext() {
        return EmptyExecutionContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
    }
}
