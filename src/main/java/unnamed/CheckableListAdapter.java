/*
 * An adapter over the fragment's rows array, where each row holds a title at index 0 and a
 * true/false flag at index 1. The drop-down shows one checkbox per row and attaches a
 * RowCheckedListener for that position. The closed view ignores the position and shows the payment
 * codes of the current selection. Both views reuse recycled views through a ListItemHolder kept in
 * the view tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.LinkedList;

public final class CheckableListAdapter extends BaseAdapter {
    public final OrderFilterFragment model;

    public CheckableListAdapter(OrderFilterFragment orderFilterFragment) {
        this.model = orderFilterFragment;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.model.rows.length;
    }

    @Override // android.widget.BaseAdapter
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        OrderFilterFragment orderFilterFragment = this.model;
        ListItemHolder listItemHolder;
        if (view == null) {
            view = View.inflate(orderFilterFragment.activity, 2131624353, null);
            listItemHolder = new ListItemHolder();
            listItemHolder.titleView = (TextView) view.findViewById(2131430483);
            listItemHolder.checkBox = (CheckBox) view.findViewById(2131428734);
            view.setTag(listItemHolder);
        } else {
            listItemHolder = (ListItemHolder) view.getTag();
        }
        // The old listener is removed before setChecked, so rebinding a recycled checkbox does not
        // fire the previous row's listener with this row's state.
        listItemHolder.checkBox.setOnCheckedChangeListener(null);
        String title = orderFilterFragment.rows[position][0];
        // A row with a null title keeps whatever text and check state the recycled view had, and
        // gets no listener.
        if (title != null) {
            listItemHolder.titleView.setText(title);
            // equalsIgnoreCase counts TRUE or True as checked, and any other text as unchecked. A
            // null flag would throw.
            listItemHolder.checkBox.setChecked(orderFilterFragment.rows[position][1].equalsIgnoreCase("true"));
            listItemHolder.checkBox.setOnCheckedChangeListener(new RowCheckedListener(this, position));
        }
        return view;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.model.rows[position][0];
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The position serves as the id, so an id stays with its row only while the rows keep
        // their order.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        OrderFilterFragment orderFilterFragment = this.model;
        ListItemHolder listItemHolder;
        if (view == null) {
            view = View.inflate(orderFilterFragment.activity, 2131624354, null);
            listItemHolder = new ListItemHolder();
            listItemHolder.titleView = (TextView) view.findViewById(2131430483);
            // This placeholder is set only when the view is first inflated, and on every call the
            // joined codes below replace it.
            listItemHolder.titleView.setText(2132021438);
            view.setTag(listItemHolder);
        } else {
            listItemHolder = (ListItemHolder) view.getTag();
        }
        // The closed view lists the codes of the selected payments, joined with ",". Two
        // codes give "A,B", and an empty selection shows "".
        LinkedList linkedListSelectedPaymentCodes = orderFilterFragment.selectedPaymentCodes();
        String string = "";
        for (int i2 = 0; i2 < linkedListSelectedPaymentCodes.size(); i2++) {
            if (i2 == 0) {
                string = ColumnRegistry.substring(string).append(orderFilterFragment.orderDb.getPaymentCode((String) linkedListSelectedPaymentCodes.get(i2))).toString();
            } else {
                string = SqlBuilder.startBuilder(string, ",").append(orderFilterFragment.orderDb.getPaymentCode((String) linkedListSelectedPaymentCodes.get(i2))).toString();
            }
        }
        listItemHolder.titleView.setText(string);
        return view;
    }
}
