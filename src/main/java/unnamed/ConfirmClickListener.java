package unnamed;

import android.view.View;

/**
 * Confirming drops focus and hides the keyboard.
 */
public final class ConfirmClickListener extends ListRowHolder {
    public final FilterSpinnerAdapter owner;

    public ConfirmClickListener(FilterSpinnerAdapter owner, final View view) {
        super(owner, view, 2);
        this.owner = owner;
    }

    @Override
    public final void onConfirm(View view) {
        view.clearFocus();
        owner.keyboard.hide();
    }
}
