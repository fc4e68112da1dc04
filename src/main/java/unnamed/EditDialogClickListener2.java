/*
 * On click, opens a packaging search dialog for the order line editor held by the owning helper's
 * dialog, and installs a ResumeHandler built from this listener before showing it.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public final class EditDialogClickListener2 implements View.OnClickListener {
    public final CriteriaDialogHelper owner;
    public final EditText editText;

    public EditDialogClickListener2(CriteriaDialogHelper criteriaDialogHelper, EditText editText) {
        this.owner = criteriaDialogHelper;
        this.editText = editText;
    }

    public final void onClick(View view) {
        CriteriaDialogHelper criteriaDialogHelper = this.owner;
        // The helper's dialog must be a PackageSelectionDialog whose controller is an
        // OrderLineEditor, otherwise these casts throw ClassCastException.
        OrderLineEditor orderLineEditor = (OrderLineEditor) ((PackageSelectionDialog) criteriaDialogHelper.dialog).controller;
        PackagingSearchDialog packagingSearchDialog = new PackagingSearchDialog(orderLineEditor, criteriaDialogHelper.context);
        // ResumeHandler.onResult routes the chosen packaging back through this listener.
        packagingSearchDialog.adapter = new ResumeHandler(this, 5);
        packagingSearchDialog.show();
    }
}
