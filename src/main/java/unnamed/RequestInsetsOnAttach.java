/*
 * Asks a view to apply window insets the first time it is attached.
 */
package unnamed;

import android.view.View;

public final class RequestInsetsOnAttach implements View.OnAttachStateChangeListener {
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        // The listener removes itself first, so insets are requested only once even if the view is
        // attached again later.
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
    }
}
