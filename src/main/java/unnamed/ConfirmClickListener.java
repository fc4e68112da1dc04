/*
 * On click, takes focus away from the clicked view and then hides the soft keyboard through
 * ViewUtils2.
 */
package unnamed;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final FilterSpinnerAdapter owner;
    public final View row;

    public ConfirmClickListener(FilterSpinnerAdapter owner, final View view) {
        this.owner = owner;
        this.row = view;
    }

    @Override
    public final void onClick(View view) {
        view.clearFocus();
        ViewUtils2.hideKeyboard(view);
    }
}
