/*
 * Runs a task posted to a Handler and passes any Throwable to ErrorHooks.onError instead of
 * letting it escape. dispose removes pending posts of this wrapper, so the wrapper must be what is
 * posted.
 */
package unnamed;

import android.os.Handler;

public final class HandlerDisposable implements Runnable, Disposable {
    public final Handler handler;
    public final Runnable task;

    public HandlerDisposable(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void dispose() {
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Throwable t) {
            ErrorHooks.onError(t);
        }
    }
}
