package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import fr.fendato.android.nd2.R;

/**
 * List adapter over the rows of a ClientDataSet: each view of the row layout whose tag is a column
 * name shows that column of the row; the extra tags name views that are not columns (buttons,
 * panels) and only get the subclass hooks. The row position is kept on the row view, so the row
 * listeners (ListRowHolder, CheckedChangeHolder, OverlayCallbackBase) move the data set back onto
 * their row before they act.
 */
public abstract class BaseListAdapter extends BaseAdapter implements ObservedAdapter {
    public Context context;
    public final ClientDataSet dataSet;
    public final int layoutId;
    public final int dropDownLayoutId;
    public final String[] extraTags;
    public final LayoutInflater inflater;
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Key of the layout id kept on a row view (a key above 0x2000000, as View.setTag asks)
    private static final int LAYOUT_TAG = 0x2000001;
    // True while a row is being filled, so the edit watchers do not take the shown text for an edit
    public boolean binding;
    // Size in pixels of a row's item, set by the host for adapters that size their rows (the home
    // screen's task strip)
    public int itemLayout;
    // Set when a row's field is edited through the list; the host clears it once the rows are saved
    public boolean modified;
    // False while a task fills the rows (ScreenLoadTask), so the list is not redrawn for each row
    public boolean updatesEnabled = true;
    // The table view that shows the rows, when it is not a list view: laid out again at each change
    public TableRefreshable refreshable;

    public BaseListAdapter(Context context, int layoutId, ClientDataSet dataSet) {
        this(context, layoutId, 0, dataSet, null);
    }

    public BaseListAdapter(Context context, int layoutId, int dropDownLayoutId, ClientDataSet dataSet, String[] extraTags) {
        this.context = context;
        this.layoutId = layoutId;
        this.dropDownLayoutId = dropDownLayoutId;
        this.dataSet = dataSet;
        this.extraTags = extraTags != null ? extraTags : new String[0];
        this.inflater = LayoutInflater.from(context);
        // The data set keeps this adapter as an observer: a load, an insert or a delete refreshes the list.
        dataSet.addObserver(new MainThreadPoster(this, 1));
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    /**
     * Moves the shared cursor onto the row and returns the data set itself, positioned there.
     */
    @Override
    public Object getItem(int position) {
        if (dataSet.moveTo(getRecordIndex(position))) {
            return dataSet;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, false, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, true, convertView, parent);
    }

    public View buildView(int position, boolean dropDown, View convertView, ViewGroup parent) {
        int savedIndex = dataSet.currentIndex;
        CursorRecord record = getItem(position) != null ? dataSet.getCurrentRecord() : null;
        int layout = dropDown && dropDownLayoutId != 0 ? dropDownLayoutId
                : record != null ? getLayoutFor(record) : layoutId;
        View row = convertView;
        if (row == null || !Integer.valueOf(layout).equals(row.getTag(LAYOUT_TAG))) {
            row = inflater.inflate(layout, parent, false);
            row.setTag(LAYOUT_TAG, layout);
            initRow(row);
        }
        row.setTag(R.id.TAG_ROWPOSITION, position);
        if (record != null) {
            binding = true;
            try {
                ArrayList<ColumnDef> fields = dataSet.fields;
                for (int i = 0; i < fields.size(); i++) {
                    String name = fields.get(i).name;
                    View view = row.findViewWithTag(name);
                    if (view != null) {
                        if (view instanceof CompoundButton) {
                            ((CompoundButton) view).setChecked(record.findField(name).asBoolean());
                        } else if (view instanceof TextView) {
                            String text = formatValue(name, record);
                            ((TextView) view).setText(text != null ? text : record.findField(name).getText());
                        }
                        bindView(view, row, name, record, position);
                    }
                }
                for (String tag : extraTags) {
                    View view = row.findViewWithTag(tag);
                    if (view != null) {
                        bindView(view, row, tag, record, position);
                    }
                }
            } finally {
                binding = false;
            }
        }
        dataSet.moveTo(savedIndex);
        return row;
    }

    /**
     * Done once for each new row view: the row hook, then for each tagged view the subclass
     * listeners, and the default ones unless the subclass took the view.
     */
    private void initRow(View row) {
        initView(row);
        ArrayList<ColumnDef> fields = dataSet.fields;
        for (int i = 0; i < fields.size(); i++) {
            String name = fields.get(i).name;
            View view = row.findViewWithTag(name);
            if (view != null) {
                initTaggedView(view, row, name, true);
            }
        }
        for (String tag : extraTags) {
            View view = row.findViewWithTag(tag);
            if (view != null) {
                initTaggedView(view, row, tag, false);
            }
        }
    }

    private void initTaggedView(View view, View row, String tag, boolean isField) {
        // A column's box or edit field writes its value into the row, whatever the subclass
        // answers: its hooks (first named isEditableField, isCheckableField, isQuantityField...)
        // answer true for the very fields that are typed or ticked, and only add their own
        // listener (an editor action, a click) on top of this one.
        if (isField) {
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setOnCheckedChangeListener(new SwitchToggleListener(this, row, tag));
            } else if (view instanceof EditText) {
                ((EditText) view).addTextChangedListener(new EditWatcher(view, row, tag));
            }
        }
        if (!hasCustomListener(view, row, tag)) {
            // An AdapterView refuses click listeners; the others keep the row focus default.
            if (!(view instanceof AdapterView)) {
                view.setOnFocusChangeListener(new ParentOverlayCallback(this, row));
            }
        }
        bindView(view, row, tag);
    }

    /** Moves the data set onto the row shown by this row view; false when the row is gone. */
    public final boolean moveToRow(View row) {
        Object position = row.getTag(R.id.TAG_ROWPOSITION);
        return position != null && getItem((Integer) position) != null;
    }

    @Override
    public void notifyDataSetChanged() {
        if (!updatesEnabled) {
            return;
        }
        super.notifyDataSetChanged();
        if (refreshable != null) {
            refreshable.refresh();
        }
    }

    /** Called before the list is notified of a load or a change of the data set. */
    public void refresh() {
    }

    /** The list position of the data set's row; subclasses that hide rows map them here. */
    public int getRecordIndex(int position) {
        return position;
    }

    /** The layout of the row; the adapter's layout unless a subclass picks one by row. */
    public int getLayoutFor(CursorRecord record) {
        return layoutId;
    }

    /** Once for each new row view. */
    public void initView(View row) {
    }

    /** True when the subclass gives the view its own listeners besides the base's edit listener. */
    public boolean hasCustomListener(View view, View row, String tag) {
        return false;
    }

    /** Once for each tagged view of a new row view: the subclass's listeners. */
    public void bindView(View view, View row, String tag) {
    }

    /** At each display of the row, after the column's value is shown. */
    public void bindView(View view, View row, String tag, CursorRecord record, int position) {
    }

    /** The text shown for a column, or null for the column's own text. */
    public String formatValue(String fieldName, CursorRecord record) {
        return null;
    }

    /** Whether an edit of a column in the list is taken. */
    public boolean validate(View view, String fieldName, String value, String oldValue) {
        return true;
    }

    /** After an edit of a column is written to the row. */
    public void onFieldEdited(String fieldName, String value) {
    }

    /** Writes the text typed in a column's EditText into the row, once validate takes it. */
    public final class EditWatcher implements TextWatcher {
        public final View view;
        public final View row;
        public final String fieldName;

        public EditWatcher(View view, View row, String fieldName) {
            this.view = view;
            this.row = row;
            this.fieldName = fieldName;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (binding || !moveToRow(row)) {
                return;
            }
            String value = s.toString();
            String oldValue = dataSet.getField(fieldName).getText();
            if (!value.equals(oldValue) && validate(view, fieldName, value, oldValue)) {
                if (dataSet.state == EditMode.BROWSE) {
                    dataSet.edit();
                }
                dataSet.getField(fieldName).setField(value);
                modified = true;
                onFieldEdited(fieldName, value);
            }
        }
    }
}
