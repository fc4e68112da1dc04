/*
 * Singleton dispatcher that hands each block to the shared scheduler, ignoring the execution
 * context.
 */
package unnamed;

public final class IoDispatcher extends BaseDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final void dispatch(ExecutionContext context, Runnable block) {
        ConfigType.INSTANCE.scheduler.dispatch(block, true);
    }

    @Override
    public final BaseDispatcher limitedParallelism(int parallelism) {
        ViewUtils2.checkParallelism(parallelism);
        // Requests at or above the scheduler's maximum pool size return this dispatcher itself;
        // smaller ones get the superclass's limited view.
        return parallelism >= SchedulerLimits.maxPoolSize ? this : super.limitedParallelism(parallelism);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
