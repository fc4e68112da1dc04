package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * A packaging code field of the packaging selection (PACK2/3/5_CODE_DESIGN): opens the packaging
 * search for the dialog's order line; the code picked shows as its label in the field and becomes
 * the field's criterion at the dialog's position, as the PACK4 field does (CustomerEncoursRef kind 7).
 */
public final class PackagingPickListener implements View.OnClickListener {
    public final CriteriaDialogHelper owner;
    public final EditText field;
    public final int criterion;

    public PackagingPickListener(CriteriaDialogHelper owner, EditText field, int criterion) {
        this.owner = owner;
        this.field = field;
        this.criterion = criterion;
    }

    @Override
    public final void onClick(View view) {
        PackageSelectionDialog dialog = (PackageSelectionDialog) owner.dialog;
        PackagingSearchDialog search = new PackagingSearchDialog((OrderLineEditor) dialog.controller, owner.context);
        search.adapter = code -> {
            field.setText(dialog.controller.getLabel(code));
            dialog.controller.updateCriterion(criterion, dialog.position, code);
        };
        search.show();
    }
}
