package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * An {@link Executor} that posts to a main-thread {@link Handler} or forwards to a wrapped executor.
 *
 */
public final class MainThreadExecutor2 implements Executor {
    /**
     * A main-looper-backed handler in mode 0, otherwise the wrapped {@link ExecutorService}.
     */
    public final Object delegate;

    public final int mode;

    public MainThreadExecutor2(ExecutorService executorService) {
        mode = 1;
        delegate = executorService;
    }

    public MainThreadExecutor2() {
        mode = 0;
        delegate = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable command) {
        // Mode 0 posts the command to the main looper as given. Any other mode wraps it in a
        // SettleRunnable before handing it to the executor.
        switch (mode) {
            case 0:
                ((Handler) delegate).post(command);
                return;
            default:
                ((Executor) delegate).execute(new SettleRunnable(command,5));
        }
    }
}
