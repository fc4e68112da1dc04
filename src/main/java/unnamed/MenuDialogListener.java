/*
 * Connects a dialog that lists a menu's items to that menu and its presenter. Clicking an item
 * fetches it from the presenter's adapter, created on first use, and hands it to the menu's
 * performItemAction. Dismissing the dialog tells the presenter the menu closed, and a close
 * reported through onCloseMenu dismisses the dialog. All three fields must be set before the
 * dialog delivers events, since the handlers use them without null checks, except for dialog in
 * onCloseMenu.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuDialogListener implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, MenuCallback {
    public MenuHost menu;

    public MenuPresenter presenter;
    public ValidationAlertDialog dialog;

    @Override
    public boolean onOpenSubMenu(Event event) {
        return false;
    }

    @Override
    public void onCloseMenu(Event event, boolean z) {
        // Dismisses when z is true or when the closing event is this listener's own menu; a null
        // dialog is skipped.
        if (z || (event == this.menu)) {
            ValidationAlertDialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Event event = this.menu;
        MenuPresenter presenter = this.presenter;
        if (presenter.adapter == null) {
            presenter.adapter = new MenuAdapter(presenter);
        }
        event.performItemAction(presenter.adapter.getItem(id), null, 0);
    }

    @Override
    public void onDismiss(DialogInterface ignored) {
        presenter.onCloseMenu(menu, true);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Event menu = this.menu;
        // For key codes 82 and 4, action 0 with no repeat starts tracking on the decor's
        // dispatcher state, and a tracked, uncancelled action 1 closes the menu and dismisses the
        // dialog. Any other case falls through to performShortcut.
        if (keyCode == 82 || keyCode == 4) {
            if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                Window dialogWindow = this.dialog.getWindow();
                if (dialogWindow != null) {
                    View decor = dialogWindow.getDecorView();
                    if (decor != null) {
                        final KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == 1 && !event.isCanceled()) {
                Window dialogWindow = this.dialog.getWindow();
                if (dialogWindow != null) {
                    View decor = dialogWindow.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            menu.closeMenu(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }
        return menu.performShortcut(keyCode, event, 0);
    }
}
