package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/**
 * Dismiss callback that removes the layout listener from the owner's view-tree
 * observer when the popup window closes.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final DropDownPopup popupOwner;
    public final PopupLayoutWatcher layoutListener;

    public PopupDismissListener(DropDownPopup popupOwner, PopupLayoutWatcher layoutListener) {
        this.popupOwner = popupOwner;
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onDismiss() {
        // The observer is taken from the spinner at dismiss time rather than cached, since a
        // view's observer can be replaced; a null one is skipped.
        ViewTreeObserver observer = popupOwner.spinner.getViewTreeObserver();
        if (observer != null) {
            observer.removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
