package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The drop-down of a coded customer field: each row shows its choice's text (by default "label
 * (code)"), and the item the form's edit listener reads for a row is the code the field stores.
 * The list is never filtered by the typed text; the row of the current value is shown activated.
 */
public final class FieldChoiceAdapter extends BaseAdapter implements Filterable {
    public final Context context;
    public final List<Object> items;
    public final Function<Object, String> code;
    public final Function<Object, String> label;
    public final int selectedItem;

    public FieldChoiceAdapter(Context context, List<?> items, Function<Object, String> code, int selectedItem) {
        this(context, items, code, String::valueOf, selectedItem);
    }

    public FieldChoiceAdapter(Context context, List<?> items, Function<Object, String> code, Function<Object, String> label, int selectedItem) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.code = code;
        this.label = label;
        this.selectedItem = selectedItem;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return code.apply(items.get(position));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(label.apply(items.get(position)));
        view.setActivated(position == selectedItem);
        return view;
    }

    /** The text of the choice whose code is given, "" when none has it. */
    public final String labelOf(Object value) {
        for (Object item : items) {
            if (code.apply(item).equals(value)) {
                return label.apply(item);
            }
        }
        return "";
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return labelOf(resultValue);
            }
        };
    }
}
