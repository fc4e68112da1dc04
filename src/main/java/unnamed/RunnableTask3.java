package unnamed;

/** Task that runs the given Runnable when performed. */
public final class RunnableTask3 extends AbstractTask {
    public final Runnable runnable;

    /**
     * Holds the Runnable; perform() runs it on whatever thread calls perform.
     */
    public RunnableTask3(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void perform() {
        runnable.run();
    }
}
