/*
 * Executor that runs each runnable by posting it to an Android Handler's message queue.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor2 implements Executor {
    public final Handler handler;

    public HandlerExecutor2(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        // A null runnable fails fast here with NullPointerException; post returning false, as when
        // the looper is quitting, becomes RejectedExecutionException.
        runnable.getClass();
        if (!this.handler.post(runnable)) {
            throw new RejectedExecutionException(this.handler + " is shutting down");
        }
    }
}
