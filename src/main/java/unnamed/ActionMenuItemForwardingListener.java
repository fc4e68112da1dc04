/*
 * Connects an action menu item view to the overflow popup its touches are forwarded to.
 * getPopupCallback walks from the view's popup callback through the presenter to its overflow
 * popup helper and returns that helper's popup, or null if either link is missing. showsPopup
 * first runs the item through the view's invoker, and reports true only when that popup then
 * exists and is showing.
 */
package unnamed;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * Forwards touches on an {@link ActionMenuItemView} to its popup.
 */
public final class ActionMenuItemForwardingListener extends TouchForwarder {
    public final ActionMenuItemView menuItemView;

    public ActionMenuItemForwardingListener(ActionMenuItemView itemView) {
        super(itemView);
        this.menuItemView = itemView;
    }

    @Override
    public final ListPopup getPopupCallback() {
        final MenuPopupCallback callback = this.menuItemView.mPopupCallback;
        if (callback != null) {
            final PopupHelper popup =
                    ((OverflowPopupCallback) callback)
                            .presenter.overflowPopup;
            if (popup != null) {
                return popup.getPopup();
            }
        }
        return null;
    }

    @Override
    public final boolean showsPopup() {
        final MenuItemInvoker invoker = this.menuItemView.mItemInvoker;
        if (invoker != null && invoker.invoke(this.menuItemView.mItemData)) {
            final ListPopup popup = getPopupCallback();
            if (popup != null && popup.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
