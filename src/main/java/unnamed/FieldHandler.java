package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Form over the current row of a ClientDataSet: each view under the root view whose tag is a
 * column name shows that column of the row; the extra tags name views that are not columns
 * (warnings, layouts) and only get the hooks. The subclasses override the hooks:
 * isSelectableField (the view gets the default edit listener, which writes the user's edits into
 * the row), setupField (once per view, their own listeners), updateFieldState (after each
 * refresh), getDisplayText (the text shown for a column, null for the column's own text) and
 * onFieldValueChanged (after an edit was written).
 */
public abstract class FieldHandler {
    public Context context;
    public final ClientDataSet dataSet;
    public final View rootView;
    public final String[] extraTags;
    // True while refresh writes the row into the views, so the listeners do not take it for an edit
    public boolean locked;
    // Set once an edit from a view has put the data set into edit mode
    public boolean dirty;

    public FieldHandler(Context context, ClientDataSet dataSet, View rootView, String[] extraTags) {
        this.context = context;
        this.dataSet = dataSet;
        this.rootView = rootView;
        this.extraTags = extraTags != null ? extraTags : new String[0];
    }

    /** Links the views to the row's columns, then shows the row. */
    public void init() {
        setUp();
        refresh();
    }

    /**
     * Done once: for each tagged view the default edit listener when the subclass selects the
     * view, then the subclass's own set-up.
     */
    public void setUp() {
        ArrayList<ColumnDef> fields = dataSet.fields;
        for (int i = 0; i < fields.size(); i++) {
            String name = fields.get(i).name;
            View view = rootView.findViewWithTag(name);
            if (view != null) {
                if (isSelectableField(view, name)) {
                    FieldEditListener listener = new FieldEditListener(this, view, name);
                    if (view instanceof AutoCompleteTextView) {
                        // A picker shows a label: only a chosen item is written, not the text
                        ((AutoCompleteTextView) view).setOnItemClickListener(listener);
                    } else if (view instanceof EditText) {
                        ((EditText) view).addTextChangedListener(new DispatchingTextWatcher(this, 1));
                        ((EditText) view).addTextChangedListener(listener);
                    } else if (view instanceof CompoundButton) {
                        ((CompoundButton) view).setOnCheckedChangeListener(listener);
                    } else if (view instanceof AdapterView) {
                        ((AdapterView<?>) view).setOnItemSelectedListener(listener);
                    }
                }
                setupField(view, rootView, name);
            }
        }
        for (String tag : extraTags) {
            View view = rootView.findViewWithTag(tag);
            if (view != null) {
                setupField(view, rootView, tag);
            }
        }
    }

    /** Shows the current row in the views, then lets the subclass update each view's state. */
    public void refresh() {
        locked = true;
        try {
            ArrayList<ColumnDef> fields = dataSet.fields;
            for (int i = 0; i < fields.size(); i++) {
                String name = fields.get(i).name;
                View view = rootView.findViewWithTag(name);
                if (view != null) {
                    FieldValue field = dataSet.getField(name);
                    if (view instanceof CompoundButton) {
                        ((CompoundButton) view).setChecked(field.asBoolean());
                    } else if (view instanceof TextView) {
                        String text = getDisplayText(name);
                        ((TextView) view).setText(text != null ? text : field.asString());
                    }
                    updateFieldState(view, name);
                }
            }
            for (String tag : extraTags) {
                View view = rootView.findViewWithTag(tag);
                if (view != null) {
                    updateFieldState(view, tag);
                }
            }
        } finally {
            locked = false;
        }
    }

    /**
     * Writes an edit of a view into the row (the data set leaves BROWSE first, a new row when it
     * is empty), then tells the subclass.
     */
    public void onViewEdited(View view, String field, String value, String displayedText) {
        if (locked) {
            return;
        }
        if (dataSet.state == EditMode.BROWSE) {
            dirty = true;
            if (dataSet.records.size() != 0) {
                dataSet.edit();
            } else {
                dataSet.append();
            }
        }
        dataSet.getField(field).setValue(value);
        onFieldValueChanged(view, field, displayedText);
    }

    /** True when the view gets the default edit listener. */
    public boolean isSelectableField(View view, String field) {
        return false;
    }

    /** Once for each tagged view, after the default listener. */
    public void setupField(View view, View rootView, String field) {
    }

    /** After each refresh, for each tagged view. */
    public void updateFieldState(View view, String field) {
    }

    /** The text shown for the column; null shows the column's own text. */
    public String getDisplayText(String field) {
        return null;
    }

    /** After an edit of the view was written into the row. */
    public void onFieldValueChanged(View view, String field, String displayedText) {
    }
}
