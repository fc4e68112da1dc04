/*
 * Turns a one-argument function into an exception handler: each throwable passed to onException is
 * forwarded to the callback, and handlesException always reports false.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CallbackExceptionHandler extends ExceptionHandlerBase {
    public final Function1 callback;

    public CallbackExceptionHandler(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean handlesException() {
        return false;
    }

    @Override
    public final void onException(Throwable throwable) {
        callback.invoke(throwable);
    }
}
