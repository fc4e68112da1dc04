/*
 * Cancellation handler that forwards the cause to the wrapped handler at most once, however many
 * times or from however many threads handle is called.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class OnceCancelHandler extends ExceptionHandlerBase {
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked$volatile");
    public final CompletionHandler handler;
    private volatile int _invoked$volatile;

    public OnceCancelHandler(CompletionHandler handler) {
        this.handler = handler;
        this._invoked$volatile = 0;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    public void handle(Throwable cause) {
        // The atomic 0-to-1 swap lets only the first caller through; later calls see 1 and return.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(cause);
        }
    }
}
