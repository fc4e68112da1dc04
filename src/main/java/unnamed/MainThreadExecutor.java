/*
 * Runs each task by posting it to the handler from EventLogger2.mainHandler().
 */
package unnamed;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        EventLogger2.mainHandler().post(runnable);
    }
}
