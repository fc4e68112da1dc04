package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches one entry field of the order line dialog (unit or package quantity, discount); after each
 * change it runs the dialog's check, when one is given (the lot stock check for the quantities).
 */
public final class QuantityTextWatcher implements TextWatcher {
    public final EditText field;
    public final OrderLineEditor order;
    public final Runnable onChanged;

    public QuantityTextWatcher(EditText field, OrderLineEditor order, Runnable onChanged) {
        this.field = field;
        this.order = order;
        this.onChanged = onChanged;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.onChanged != null) {
            this.onChanged.run();
        }
    }
}
