package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The form of a customer's correspondence (a CORRES row) in its dialog: the views tagged with a
 * column are edited in ADD and EDIT mode and read-only in CONSULT mode.
 */
public final class CorrespondencePresenter extends FieldHandler {
    public final CorresDatabase dbHelper;
    public final FormMode mode;

    public CorrespondencePresenter(Context context, ClientDataSet table, View view, CorresDatabase dbHelper, FormMode mode) {
        super(context, table, view, null);
        this.dbHelper = dbHelper;
        this.mode = mode;
    }

    @Override
    public boolean isSelectableField(View view, String field) {
        return mode != FormMode.CONSULT;
    }

    @Override
    public void updateFieldState(View view, String field) {
        view.setEnabled(mode != FormMode.CONSULT);
    }
}
