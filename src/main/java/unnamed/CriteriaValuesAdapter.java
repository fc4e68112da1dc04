package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The value list of a filter criterion (family, under-family, article criteria): each value
 * (LIBELLE) has a tick kept in the values' CHECKBOX; ticking writes the ticked codes (FILCRIVALUE),
 * comma separated, into the criterion's row. With the IN operator several values may be ticked,
 * with any other operator a tick replaces the previous one. The closed spinner shows the ticked
 * labels.
 */
public final class CriteriaValuesAdapter extends BaseAdapter implements DataSourceProvider {
    public final FilterSpinnerAdapter owner;
    public final Context context;
    public final ClientDataSet values;
    public final FilterOperator operator;
    public final CursorRecord record;
    public final int position;
    public final Spinner spinner;

    public CriteriaValuesAdapter(FilterSpinnerAdapter owner, Context context, ClientDataSet values, FilterOperator operator,
                                 CursorRecord record, int position, Spinner spinner) {
        this.owner = owner;
        this.context = context;
        this.values = values;
        this.operator = operator;
        this.record = record;
        this.position = position;
        this.spinner = spinner;
    }

    /** The values: a bound spinner's selection is looked up, and read back, by the criterion's code (FILCRIVALUE). */
    @Override
    public ClientDataSet getDataSource() {
        return values;
    }

    @Override
    public int getCount() {
        return values.records.size();
    }

    @Override
    public Object getItem(int i) {
        return values.getRecord(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        StringBuilder labels = new StringBuilder();
        for (int k = 0; k < values.records.size(); k++) {
            CursorRecord row = values.getRecord(k);
            if (row.findField("CHECKBOX").getAsBoolean()) {
                if (labels.length() > 0) labels.append(", ");
                labels.append(row.findField("LIBELLE").asString());
            }
        }
        view.setText(labels.toString());
        return view;
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        CursorRecord row = values.getRecord(i);
        view.setText(row.findField("LIBELLE").asString());
        view.setChecked(row.findField("CHECKBOX").getAsBoolean());
        view.setOnClickListener(v -> toggle(i));
        return view;
    }

    /** Ticks or unticks value i and writes the ticked codes into the criterion's row. */
    public final void toggle(int i) {
        boolean ticked = !values.getRecord(i).findField("CHECKBOX").getAsBoolean();
        StringBuilder codes = new StringBuilder();
        for (int k = 0; k < values.records.size(); k++) {
            boolean tick = k == i ? ticked : (operator == FilterOperator.IN && values.getRecord(k).findField("CHECKBOX").getAsBoolean());
            values.moveTo(k);
            values.edit();
            values.getField("CHECKBOX").setBoolean(tick);
            values.save(true);
            if (tick) {
                if (codes.length() > 0) codes.append(',');
                codes.append(values.getField("FILCRIVALUE").asString());
            }
        }
        ClientDataSet criteria = owner.dataSource;
        criteria.moveTo(position);
        // The family criterion's rule (its value's formatter, PriceCalculator mode 2) reads criteriaTable's current row.
        owner.filter.criteriaTable.moveTo(owner.filter.criteriaTable.records.indexOf(criteria.getRecord(position)));
        criteria.edit();
        criteria.getField("FILCRIVALUE").setString(codes.toString());
        criteria.getField("FILCRIVALUEAUX").setString(codes.toString());
        criteria.save(true);
        notifyDataSetChanged();
    }
}
