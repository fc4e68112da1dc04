/*
 * List adapter that wires the edit and delete buttons of each row. When a bound view's tag names
 * one of those buttons, the adapter dims the button's background and attaches a RowEditListener
 * that carries the row and an action code.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class ActionRowAdapter extends BaseListAdapter {
    public FidelityChequeListener rowListener;

    public ActionRowAdapter(Context context, int resource, int textViewResource, ClientDataSet dataSet, String[] fields) {
        super(context, resource, textViewResource, dataSet, fields);
    }

    @Override
    public final void bindView(View button, View row, String tag) {
        // A delete button gets action code 2 and an edit button gets code 6. A view with any other
        // tag is left untouched.
        if (!tag.equals("TAG_BTN_EDIT")) {
            if (!tag.equals("TAG_BTN_DELETE")) {
                return;
            }
            // Alpha 100 of 255 draws the button background at roughly 40% opacity.
            button.getBackground().setAlpha(100);
            button.setOnClickListener(new RowEditListener(this, row, 2));
            return;
        }
        button.getBackground().setAlpha(100);
        button.setOnClickListener(new RowEditListener(this, row, 6));
    }

    /**
     * The per-record overload does nothing, so all binding happens through the tag-based overload
     * above.
     */
    @Override
    public final void bindView(View view, View row, String field, CursorRecord record, int position) {
    }
}
