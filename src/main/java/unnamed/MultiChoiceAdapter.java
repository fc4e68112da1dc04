/*
 * Builds the search-fields dialog's list from three parallel arrays indexed by row position, and
 * keeps no state of its own: each user change goes straight back into the caller's checked and
 * items arrays at that position, so the dialog sees the edits without asking the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * The rows of the search-fields dialog (ProgressTask): a check box per field, writing into checked,
 * and a spinner of its match mode (FilterType), writing into items, both arrays the dialog's OK
 * button reads.
 */
public final class MultiChoiceAdapter extends BaseAdapter {
    public final Context context;
    public final String[] labels;
    public final boolean[] checked;
    public final FilterType[] items;

    public MultiChoiceAdapter(Context context, String[] labels, boolean[] checked, FilterType[] items) {
        this.context = context;
        this.labels = labels;
        this.checked = checked;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The row count comes from checked alone, so labels and items must hold at least as many
        // entries or getView fails with an index out of bounds.
        return checked.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is built on every call and convertView is never reused, so a row scrolled
        // back into view reads its state again from the arrays.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox box = new CheckBox(context);
        box.setText(labels[position]);
        box.setChecked(checked[position]);
        // The listener is attached after setChecked, so the initial state is not written back;
        // later toggles land in checked at this row's position.
        box.setOnCheckedChangeListener((button, isChecked) -> checked[position] = isChecked);
        row.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // A field with no mode (missing from the item map) gets no spinner.
        if (items[position] != null) {
            Spinner modes = new Spinner(context);
            modes.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, ZipUtils.toStringArray(FilterType.values())));
            // The selection uses the constant's ordinal and onItemSelected maps the index back
            // through FilterType.values(), so list index and ordinal are treated as the same; e.g.
            // the third constant sits at index 2.
            modes.setSelection(items[position].ordinal());
            modes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> view, View item, int index, long id) {
                    items[position] = FilterType.values()[index];
                }

                @Override
                public void onNothingSelected(AdapterView<?> view) {
                }
            });
            row.addView(modes);
        }
        return row;
    }
}
