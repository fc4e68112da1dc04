package unnamed;

/**
 * Forwards every exception to the callback without claiming to handle it.
 */
public final class CallbackExceptionHandler extends ExceptionHandlerBase {
    public final Callback3 callback;

    public CallbackExceptionHandler(Callback3 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean handlesException() {
        // Always reports the exception as unhandled.
        return false;
    }

    @Override
    public final void onException(Throwable throwable) {
        callback.invoke(throwable);
    }
}
