package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A multiple-choice dialog (the new customer's delivery days): OK (MultiChoiceConfirmListener)
 * hands the checked rows to the callback.
 */
public final class MultiChoiceDialogBuilder extends AlertDialog.Builder {

    /** Told the rows checked when the choice is confirmed. */
    public interface ChoiceCallback {
        void onChoiceConfirmed(boolean[] checked);
    }

    public ChoiceCallback callback;

    public MultiChoiceDialogBuilder(Context context) {
        super(context);
    }
}
