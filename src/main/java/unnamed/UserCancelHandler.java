/*
 * Cancellation handler that forwards the cause to a user-supplied callback. Its toString gives the
 * callback's simple class name and this handler's hex address.
 */
package unnamed;

public final class UserCancelHandler implements CancelHandler {
    public final Callback3 callback;

    public UserCancelHandler(Callback3 callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(Throwable cause) {
        callback.invoke(cause);
    }

    @Override
    public final String toString() {
        return "CancelHandler.UserSupplied[" + callback.getClass().getSimpleName() + '@' + CoreUtils.hexAddressOf(this) + ']';
    }
}
