/*
 * Binds customer rows of a searchable list and opens the customer screen when a row is tapped.
 * initView gives each row a click listener, and openCustomer builds the launch intent. In mode 0
 * it sends every customer number in the data set plus the current index, so the screen can step
 * through the list. In any other mode it sends a single customer's id, name and the mode. The row
 * bindView colours the rows of new customers and gives each linked supplier a stable text colour,
 * which rows share through currentColor and linkedSupplierColors.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Customer;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerSearchAdapter extends ListRefreshCallback {
    public final Context context;
    /**
     * Colour of the most recently coloured linked supplier. The linked-supplier column takes this
     * value, so it matches the customer-number column only when that column was bound first in the
     * same row.
     */
    public int currentColor;
    /**
     * Created lazily for the first linked supplier seen; it maps a supplier number to its colour.
     */
    public HashMap<Integer, Integer> linkedSupplierColors;
    public final int defaultColor;
    /**
     * Value of the preference, which falls back to the user's selectLinkedCustomer parameter when
     * the preference is unset.
     */
    public final boolean showLinked;
    public final CustomerListLoader settings;
    /**
     * 0 opens the customer screen with the whole list; any other value is passed on as the launch
     * mode along with a single customer.
     */
    public final int mode;

    public CustomerSearchAdapter(Context context, ClientDataSet dataSet, String[] strings, SearchView searchView, boolean simpleMode, CustomerListLoader settings, int mode) {
        super(context, R.layout.customer_row, dataSet, strings, searchView, simpleMode, 0);
        currentColor = 0;
        this.context = context;
        this.settings = settings;
        this.mode = mode;
        defaultColor = SessionManager.getInstance(context).getThemeColor();
        showLinked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.pref_key_show_linked_supplier),
                SessionManager.getInstance(context).userParams.selectLinkedCustomer);
    }

    public static void openCustomer(final CustomerSearchAdapter adapter, View view) {
        final Context context = adapter.context;
        Intent intent = new Intent(context, Act_Customer.class);
        int mode = adapter.mode;
        if (mode == 0) {
            ArrayList<Integer> customerIds = new ArrayList<>();
            // With an empty data set the index sent is 0 instead of currentIndex.
            int index = adapter.dataSet.records.size() != 0 ? adapter.dataSet.currentIndex : 0;
            intent.putExtra(context.getString(R.string.extra_customer_list_mode), index);

            // Customer numbers are collected in data-set order, so the index sent above points
            // into this list.
            for (CursorRecord record : adapter.dataSet.records) {
                customerIds.add(record.findField("CUSNOCUSTOMER").asInt());
            }

            intent.putExtra(context.getString(R.string.extra_customer_selection), customerIds);
            intent.putExtra(context.getString(R.string.extra_customer_type), adapter.dataSet.getField("CUSTYPE").asInt());
            intent.putExtra(context.getString(R.string.extra_customer_is_new), adapter.dataSet.getField("CUSISNEWCUSTOMER").asInt() == 1);
            // The keyboard is hidden before the customer screen starts, while the row is still attached.
            ViewUtils2.hideKeyboard(context, view);
        } else {
            int customerId = adapter.dataSet.getField("CUSNOCUSTOMER").asInt();
            StringBuilder customerName = new StringBuilder();
            // Name, first name and social reason are joined with spaces, and the string returned
            // by the last appendField call is the name sent.
            ColumnRegistry.appendField(adapter.dataSet, "CUSNAME", customerName, " ");
            ColumnRegistry.appendField(adapter.dataSet, "CUSFIRSTNAME", customerName, " ");
            String result = ColumnRegistry.appendField(adapter.dataSet, "CUSSOCIALREASON", customerName);
            intent.putExtra(context.getString(R.string.LAUNCH_CUSTOMER_ID), customerId)
                    .putExtra(context.getString(R.string.LAUNCH_CUSTOMER_NAME), result)
                    .putExtra(context.getString(R.string.LAUNCH_CUSTOMER_MODE), mode);
        }

        // Only an Activity context can start the screen for a result (request code 1001); with any
        // other context nothing is launched.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1001);
            StringUtils2.afterActivityStart(context);
        }
    }

    /**
     * The number of customers of the type the list shows under the screen's extra condition (the
     * count the sub-type area shows); the search text does not narrow it.
     */
    public final int countMatches(CharSequence query, CustomerType type, String condition) {
        return settings.countCustomers(type, condition);
    }

    @Override
    public final void initView(View row) {
        // Each row gets its own listener that keeps a reference to that row.
        row.setOnClickListener(new CustomerClickListener(this, row));
    }

    @Override
    public final void bindView(View view, View parent, String tag) {
        if ("CUSNOCUSTOMERLINKEDSUPPLIER".equals(tag)) {
            // The linked-supplier view is shown or hidden by the preference read once in the
            // constructor.
            view.setVisibility(showLinked ? View.VISIBLE : View.GONE);
        }

        if ("TAG_BUTDETAILSCUSTOMER".equals(tag)) {
            // The details button gets a listener bound to the row that contains it.
            view.setOnClickListener(new DetailsClickListener(this, parent, 2));
        }
    }

    @Override
    public final void bindView(View transformed, View row, String columnName, CursorRecord record, int position) {
        // The two number columns skip the default binding, so only their text colour is set below.
        if (!columnName.equals("CUSNOCUSTOMER") && !columnName.equals("CUSNOCUSTOMERLINKEDSUPPLIER")) {
            super.bindView(transformed, row, columnName, record, position);
        }

        // The background is set again on every column bind, following the record's new-customer
        // flag; views that are not TextViews stop after this.
        row.setBackgroundColor(record.findField("CUSISNEWCUSTOMER").asInt() == 1 ? StringUtils2.resolveColor(context, R.attr.colorPrimaryNDExliteLight, R.color.gray_light) : Color.TRANSPARENT);
        if (!(transformed instanceof TextView)) return;
        TextView textView = (TextView) transformed;
        if ("CUSADDRESS2".equals(columnName)) {
            // The second address line is made visible only when the record has a non-empty value;
            // this code never sets it back to hidden.
            if (record.findField("CUSADDRESS2") != null && !record.findField("CUSADDRESS2").asString().isEmpty()) {
                textView.setVisibility(View.VISIBLE);
            }
        }
        if ("CUSNOCUSTOMER".equals(columnName) && settings.linkedSupplierEnabled) {
            int customerId = record.findField("CUSNOCUSTOMERLINKEDSUPPLIER").asInt();
            // Supplier number 0 is treated as no linked supplier: the text gets the theme colour
            // and currentColor is left unchanged.
            if (customerId == 0) {
                textView.setTextColor(defaultColor);
            } else {
                // Each linked supplier keeps the colour it was given the first time it was seen.
                boolean found = false;
                if (linkedSupplierColors == null) {
                    linkedSupplierColors = new HashMap<>();
                } else {
                    // For example, supplier 42 gets a random colour the first time it is seen, and
                    // every later row with 42 finds that same colour here.
                    for (Integer key : linkedSupplierColors.keySet()) {
                        if (customerId == key) {
                            currentColor = linkedSupplierColors.get(key);
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    currentColor = settings.randomColor();
                    linkedSupplierColors.put(customerId, currentColor);
                }
                textView.setTextColor(currentColor);
            }
        }
        // The linked-supplier column reuses the colour chosen while binding the customer-number
        // column.
        if ("CUSNOCUSTOMERLINKEDSUPPLIER".equals(columnName)) textView.setTextColor(currentColor);
    }
}
