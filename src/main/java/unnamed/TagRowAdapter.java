package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.R;

/**
 * The customers of the cart's customer list (OrderDetailFragment), paged by the list's load-more:
 * the info button and a row click open the customer screen on that customer, with every customer
 * number of the list so the screen can page through it (as the customer filter form's list does).
 */
public final class TagRowAdapter extends BaseListAdapter {
    public final OrderDetailFragment fragment;

    public TagRowAdapter(OrderDetailFragment fragment, Context context, ClientDataSet dataSet, String[] tags) {
        super(context, R.layout.rowlv_select_customer, 0, dataSet, tags);
        this.fragment = fragment;
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        if ("TAG_BUTINFOS".equals(tag) || "ROW_CLICK".equals(tag)) {
            view.setOnClickListener(v -> {
                if (moveToRow(row)) {
                    openCustomer(v);
                }
            });
        }
    }

    public final void openCustomer(View view) {
        Intent intent = new Intent(this.context, Act_Customer.class);
        // An empty list sends index 0 instead of the data set's current index.
        int index = this.dataSet.records.size() != 0 ? this.dataSet.currentIndex : 0;
        intent.putExtra(this.context.getString(R.string.extra_customer_list_mode), index);
        ArrayList<Integer> customerIds = new ArrayList<>();
        for (CursorRecord record : this.dataSet.records) {
            customerIds.add(record.findField("CUSNOCUSTOMER").asInt());
        }
        intent.putExtra(this.context.getString(R.string.extra_customer_selection), customerIds);
        ViewUtils2.hideKeyboard(this.context, view);
        this.fragment.startActivity(intent);
        StringUtils2.onActivityStarted(this.context);
    }
}
