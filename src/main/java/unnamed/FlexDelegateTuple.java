package unnamed;

import android.view.View;

/**
 * Click on the payment dialog's detail panel: the amount takes the focus and the keyboard, to be
 * edited, as the dialog does when its header is clicked.
 */
public final class FlexDelegateTuple implements View.OnClickListener {
    public final PaymentDialog dialog;

    public FlexDelegateTuple(PaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ViewUtils2.focusInput(this.dialog.context, this.dialog.amountInput);
    }
}
