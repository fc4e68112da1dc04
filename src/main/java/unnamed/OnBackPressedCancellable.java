/*
 * Removes one back callback from a back-pressed dispatcher and unlinks the two from each other
 * when cancelled.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public final class OnBackPressedCancellable implements CancellableHandle {
    public final OnBackPressedDispatcher dispatcher;
    public final BackCallback onBackPressedCallback;

    public OnBackPressedCancellable(OnBackPressedDispatcher backDispatcher, BackCallback backCallback) {
        backCallback.getClass();
        this.dispatcher = backDispatcher;
        this.onBackPressedCallback = backCallback;
    }

    @Override // unnamed.CancellableHandle
    public final void cancel() {
        OnBackPressedDispatcher backDispatcher = this.dispatcher;
        // The callback is taken out of the dispatcher's b collection first, so the dispatcher
        // stops offering back events to it.
        CallbackQueue callbackQueue = backDispatcher.b;
        BackCallback backCallback = this.onBackPressedCallback;
        callbackQueue.remove(backCallback);
        // When the dispatcher's c field holds this callback, the callback is told its back
        // handling was cancelled and c is cleared.
        if (StringUtils3.areEqual(backDispatcher.c, backCallback)) {
            backCallback.handleOnBackCancelled();
            backDispatcher.c = null;
        }
        backCallback.removeCancellable(this);
        // Any enabled-changed callback is run once and then cleared, so this callback holds no
        // further link to the dispatcher.
        Invokable enabledChangedCallback = backCallback.getEnabledChangedCallback$activity_release();
        if (enabledChangedCallback != null) {
            enabledChangedCallback.invoke();
        }
        backCallback.setEnabledChangedCallback$activity_release(null);
    }
}
