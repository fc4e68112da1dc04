package com.fenvevo.merchant.ui.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvevo.merchant.serverdriven.model.ButtonData;

import java.util.List;

/**
 * The card's payment applications offered for selection, one row per server button, showing the
 * button's name.
 */
public class ApplicationAdapter extends ArrayAdapter<ButtonData> {

    public ApplicationAdapter(Context context, List<ButtonData> applications) {
        super(context, android.R.layout.simple_list_item_1, applications);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        return row;
    }
}
