package unnamed;

import android.view.View;

/**
 * The subject and text fields of the task form (NewCustomerController): entering one while the
 * task is edited puts the task's row in edit mode, ready for the typed text.
 */
public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final NewCustomerController owner;
    public final String fieldName;

    public FieldFocusListener(NewCustomerController owner, String fieldName) {
        this.owner = owner;
        this.fieldName = fieldName;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        BrowseMode mode = owner.editMode;
        if (hasFocus && mode != null && mode != BrowseMode.BROWSE) {
            NewCustomerController.releaseIfNotEditing(owner);
        }
    }
}
