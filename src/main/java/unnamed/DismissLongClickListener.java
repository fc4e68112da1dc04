/*
 * On a long press, dismisses the given dialog, then runs the paired action.
 */
package unnamed;

import android.view.View;

public final class DismissLongClickListener implements View.OnLongClickListener {
    public final DismissibleDialog dialog;
    public final DialogActions actions;

    public DismissLongClickListener(DismissibleDialog dialog, DialogActions actions) {
        this.dialog = dialog;
        this.actions = actions;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.dialog.dismiss();
        this.actions.perform();
        // Returning true consumes the long press, so no ordinary click follows on this view.
        return true;
    }
}
