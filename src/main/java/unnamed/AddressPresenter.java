package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Binds the order's delivery address row to the address dialog's tagged fields (like DataHelper
 * for the order header): load shows the row, commit writes the typed texts back into it.
 */
public final class AddressPresenter extends ConfigPackView {
    public final AddressDialog dialog;

    public AddressPresenter(AddressDialog dialog, Context context, ClientDataSet dataSet, View view) {
        super(context, dataSet, view);
        this.dialog = dialog;
    }

    public final void load() {
        refresh();
    }

    public final void commit() {
        for (ColumnDef column : (ArrayList<ColumnDef>) dataSet.fields) {
            View view = rootView.findViewWithTag(column.name);
            if (view instanceof EditText) {
                String text = ((EditText) view).getText().toString();
                onViewEdited(view, column.name, text, text);
            }
        }
    }
}
