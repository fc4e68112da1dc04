/*
 * Forwards each onFailed or onLoaded call to the wrapped FidelityQuery and then shuts the given
 * ThreadPoolExecutor down, so the first completion ends the executor's life.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorShutdownObserver extends FidelityQuery
{
    public final FidelityQuery delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownObserver(final FidelityQuery delegate, final ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onFailed(final Throwable t) {
        try {
            this.delegate.onFailed(t);
        }
        finally {
            // finally runs shutdown even if the delegate throws; tasks already queued still
            // finish, but new submissions are rejected.
            this.executor.shutdown();
        }
    }

    @Override
    public final void onLoaded(final LoadResult result) {
        try {
            this.delegate.onLoaded(result);
        }
        finally {
            this.executor.shutdown();
        }
    }
}
