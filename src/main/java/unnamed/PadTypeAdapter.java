/*
 * Spinner adapter over OperationAction items. Both the closed row and the dropdown rows use the
 * platform's simple spinner layouts, and their text is then replaced with the item's label
 * resource instead of the adapter's default text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The button types of the pad editor's type spinner, each row showing the type's label.
 */
public final class PadTypeAdapter extends ArrayAdapter<OperationAction> {

    public PadTypeAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        // Without this, dropdown rows would reuse the closed-row layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // setText with an int loads the string resource, so labelResId must be a valid string id.
        view.setText(getItem(position).labelResId);
        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).labelResId);
        return view;
    }
}
