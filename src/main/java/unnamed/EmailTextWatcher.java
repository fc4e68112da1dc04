package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The recipient dialog's address field: typing clears the "invalid address" error that
 * submitEmail left on the field.
 */
public final class EmailTextWatcher implements TextWatcher {
    public final EmailRecipientDialog dialog;
    public final int kind;

    public EmailTextWatcher(EmailRecipientDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.dialog.emailLayout.setError(null);
    }
}
