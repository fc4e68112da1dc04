/*
 * On each global layout, closes the drop-down popup when its spinner is detached or has no visible
 * area. Otherwise it recomputes the horizontal offset and shows the popup again, so the popup
 * follows the spinner.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PopupLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DropDownPopup popup;

    public PopupLayoutWatcher(DropDownPopup dropDownPopup) {
        this.popup = dropDownPopup;
    }

    @Override
    public final void onGlobalLayout() {
        DropDownPopup dropDownPopup = this.popup;
        View view = dropDownPopup.spinner;
        // getGlobalVisibleRect fills tempRect and returns false when no part of the view is on
        // screen.
        if (!view.isAttachedToWindow() || !view.getGlobalVisibleRect(dropDownPopup.tempRect)) {
            dropDownPopup.dismiss();
        } else {
            dropDownPopup.updateHorizontalOffset();
            dropDownPopup.show();
        }
    }
}
