/*
 * Shows OperationAction items in a spinner by writing each item's label resource into the standard
 * text1 view. getView and getDropDownView both go through inflateItemView and differ only in the
 * platform layout they pass.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_ConfigPad;

public final class SpinnerAdapter extends ArrayAdapter<OperationAction> {
    public final LayoutInflater inflater;

    public SpinnerAdapter(Act_ConfigPad context) {
        super(context, android.R.layout.simple_spinner_item);
        this.inflater = LayoutInflater.from(context);
    }

    public final View inflateItemView(int position, View view, ViewGroup parent, int spinner) {
        // A recycled view is reused, so only a null view causes a new inflation.
        if (view == null) {
            view = inflater.inflate(spinner, parent, false);
        }
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        OperationAction item = getItem(position);
        // A null item leaves whatever text the recycled view already shows.
        if (item != null) {
            text.setText(item.labelResId);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return inflateItemView(position, view, parent,
                android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return inflateItemView(position, view, parent,
                android.R.layout.simple_spinner_item);
    }
}
