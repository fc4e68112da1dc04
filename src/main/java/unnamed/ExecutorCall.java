/*
 * Wraps a Call and forwards timeout, execution state, cancellation and synchronous execution
 * straight to the delegate. Only clone and asynchronous enqueue differ: enqueue hands the delegate
 * the callback wrapped in a TaggedValue2 together with this wrapper.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Executor;

public final class ExecutorCall implements Call {
    public final Executor callbackExecutor;
    public final Call delegate;

    public ExecutorCall(Executor executor, Call call) {
        this.callbackExecutor = executor;
        this.delegate = call;
    }

    @Override
    public final CallTimeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final boolean isExecuted() {
        return this.delegate.isExecuted();
    }

    @Override
    public final void cancel() {
        this.delegate.cancel();
    }

    @Override
    public final Call clone() {
        // The clone is rewrapped with the same executor, so the copy's enqueue still goes through
        // TaggedValue2.
        return new ExecutorCall(this.callbackExecutor, this.delegate.clone());
    }

    @Override
    public final DecodeResult execute() throws IOException {
        return this.delegate.execute();
    }

    @Override
    public final void enqueue(ErrorHandler2 callback) {
        this.delegate.enqueue(new TaggedValue2(this, callback));
    }
}
