/*
 * Global-layout listener whose kind chooses how the target is treated. Kind 0 casts it to a
 * PopupSpinner, shows the popup if it is not already showing and then unregisters, so it acts on
 * one layout pass only. Any other kind casts it to a StandardPopupMenu. While that menu is showing
 * and not modal, it re-shows the list popup if the anchor is still visible and dismisses the menu
 * otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Reopen the spinner popup once, then stop listening
                PopupSpinner spinner = (PopupSpinner) obj;
                if (!spinner.getInternalPopup().isShowing()) {
                    spinner.popup.show(spinner.getTextDirection(), spinner.getTextAlignment());
                }
                // The observer is fetched again from the spinner, and removal is skipped when it
                // is null.
                ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            default:
                // Keep the menu popup attached to a visible anchor, otherwise dismiss it
                StandardPopupMenu popupMenu = (StandardPopupMenu) obj;
                PopupListWindow listPopup = popupMenu.popup;
                if (popupMenu.isShowing()) {
                    if (!listPopup.modal) {
                        View view = popupMenu.shownAnchorView;
                        if (view != null && view.isShown()) {
                            listPopup.show();
                            return;
                        } else {
                            popupMenu.dismiss();
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
