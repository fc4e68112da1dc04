package unnamed;

import androidx.lifecycle.Observer;

import fr.fendato.android.nd2.ActWelcome;

/**
 * Observer of the session's current user; kind picks the screen that follows it:
 * 0 the home screen (its menu shows items by the user: preferences, change of user, system log),
 * 1 the code dialog (the user's name in its name field).
 */
public final class ViewRefreshListener implements Observer<NamedFlag> {
    public final int kind;
    public final Object target;

    public ViewRefreshListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(NamedFlag user) {
        switch (this.kind) {
            case 0:
                ((ActWelcome) this.target).invalidateOptionsMenu();
                return;
            default:
                StoreSessionDialog dialog = (StoreSessionDialog) this.target;
                dialog.storeInfo = user;
                if (user != null && dialog.societyInput != null) {
                    dialog.societyInput.setText(user.name, false);
                }
        }
    }
}
