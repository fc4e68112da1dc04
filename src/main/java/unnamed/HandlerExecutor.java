/*
 * Adapts an Android Handler to Executor so that each task runs on the handler's looper thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler){
        this.handler = handler;}

    @Override
    public final void execute(Runnable runnable)
    {
        // Fails with NullPointerException on a null task before anything is posted.
        runnable.getClass();

        Handler handler = this.handler;

        // post returns false once the looper is quitting, and that refusal is reported as a
        // rejection.
        if (!handler.post(runnable)) {
            throw new RejectedExecutionException((new StringBuilder()).append(handler).append(" is shutting down").toString());
        }
    }
}
