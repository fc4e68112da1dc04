/*
 * Prepares the order search screen in two steps. doInBackground creates the activity's
 * OrderLineEditor; onPostExecute then opens the orders query, binds the screen's views into
 * activity fields, fills four spinners and attaches the order list adapter. onPostExecute uses the
 * dataHelper set by doInBackground, so it throws NullPointerException if the first step has not
 * run. All results are kept in the activity's fields; the task holds no state beyond the activity
 * reference.
 */
package unnamed;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import fr.fendato.android.nd2.Act_SearchOperation;
import fr.fendato.android.nd2.R;

public final class SearchOperationInitTask extends BackgroundTask {
    public final Act_SearchOperation activity;

    /**
     * The activity field receives the results; context and progress mode go only to
     * BackgroundTask.
     */
    public SearchOperationInitTask(Act_SearchOperation activity, Act_SearchOperation context, ProgressMode progress) {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public final String doInBackground(Object... params) {
        Act_SearchOperation activity = this.activity;
        activity.dataHelper = new OrderLineEditor(activity, 0, 0);
        // The empty string carries nothing; the work is the dataHelper assignment above.
        return "";
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        Act_SearchOperation activity = this.activity;
        // The orders are loaded before the list adapter is built from them below, as the screen
        // reloads them (dataHelper.order).
        activity.dataHelper.order.open("SELECT * FROM ORDERS ");
        activity.listView = (ListView) activity.findViewById(2131429627);
        activity.layoutRoot = (LinearLayout) activity.findViewById(2131429288);
        // Lets the root layout itself take focus in touch mode.
        activity.layoutRoot.setFocusableInTouchMode(true);
        ImageButton startDate = (ImageButton) activity.findViewById(2131428539);
        ImageButton endDate = (ImageButton) activity.findViewById(2131428540);
        activity.edtCustomer = (EditText) activity.findViewById(2131428891);
        activity.edtOrderNumber = (EditText) activity.findViewById(2131428892);
        activity.edtDateStart = (EditText) activity.findViewById(2131428879);
        activity.edtDateEnd = (EditText) activity.findViewById(2131428880);
        // The spinners are looked up in a different order from the adapters below; the pairing is
        // by field name, not by position.
        activity.spinnerTaxation = (Spinner) activity.findViewById(2131428207);
        activity.spinnerOrderType = (Spinner) activity.findViewById(2131428210);
        activity.spinnerDeliveryStatus = (Spinner) activity.findViewById(2131428209);
        activity.spinnerInvoicingStatus = (Spinner) activity.findViewById(2131428203);
        // Each spinner gets its own string array with the same item layout and the standard
        // dropdown layout. Keep each array paired with its spinner: the screen's search compares
        // each spinner's choice with the same array (Act_SearchOperation).
        String[] array = activity.resources.getStringArray(R.array.search_op_order_nd2type);
        ArrayAdapter adapter2 = new ArrayAdapter(activity,
                2131624436, array);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // spinnerTaxation receives the search_op_order_nd2type array, the only pairing whose names
        // differ.
        activity.spinnerTaxation.setAdapter(adapter2);
        String[] array2 = activity.resources.getStringArray(R.array.search_op_order_type);
        ArrayAdapter adapter3 = new ArrayAdapter(activity,
                2131624436, array2);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.spinnerOrderType.setAdapter(adapter3);
        String[] array3 = activity.resources.getStringArray(R.array.search_op_invoicing_status);
        ArrayAdapter adapter4 = new ArrayAdapter(activity,
                2131624436, array3);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.spinnerInvoicingStatus.setAdapter(adapter4);
        String[] array4 = activity.resources.getStringArray(R.array.search_op_delivery_status);
        ArrayAdapter adapter5 = new ArrayAdapter(activity,
                2131624436, array4);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.spinnerDeliveryStatus.setAdapter(adapter5);
        // The adapter is stored on the activity before it is set on the list, so both share one
        // instance; it reads the same dataHelper.order opened above, with these two names as its
        // columns.
        OrderListAdapter adapter = new OrderListAdapter(activity, activity.dataHelper.order, new String[]{"TAG_NumInvoice", "IMAGE_TYPE_ORDER"});
        activity.adapter = adapter;
        activity.listView.setAdapter(activity.adapter);
    }
}
