/*
 * Runs a Callable through the executor-backed callback base. runTask calls the callable, onResult
 * stores the returned value into the settable future given at construction, and pendingTaskString
 * describes pending work by the callable's own string. The same future object is also passed to
 * the base class as its callback.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class CallableFuture extends ExecutorFutureCallback {
    public final SettableResultFuture future2;

    public final Callable callable;

    public CallableFuture(SettableResultFuture callback, Callable callable, Executor underlying) {
        super(callback, underlying);
        this.future2 = callback;
        this.callable = callable;
    }

    @Override
    public final void onResult(Object result) {
        this.future2.set(result);
    }

    @Override
    public final Object runTask() throws Exception {
        return this.callable.call();
    }

    @Override
    public final String pendingTaskString() {
        return this.callable.toString();
    }
}
