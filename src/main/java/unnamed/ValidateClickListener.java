package unnamed;

import android.content.DialogInterface;

/**
 * OK on the store count differences: the store is validated anyway.
 */
public final class ValidateClickListener implements DialogInterface.OnClickListener {
    public final StoreValidation validator;

    public ValidateClickListener(StoreValidation validator) {
        this.validator = validator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.validator.validateStore();
    }
}
