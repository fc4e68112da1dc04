package unnamed;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import fr.fendato.android.nd2.Act_SearchOperation;

/**
 * Loads the search screen's data off the UI thread, then binds the views and adapters on the UI
 * thread.
 */
public final class SearchOperationInitTask extends BackgroundTask {
    public final Act_SearchOperation activity;

    public SearchOperationInitTask(Act_SearchOperation activity, Act_SearchOperation context, ProgressMode progress) {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public final String doInBackground(Object... params) {
        Act_SearchOperation activity = this.activity;
        // Only the data editor is built in the background; every view access waits for
        // onPostExecute.
        activity.database = new OrderLineEditor(activity, 0, 0);
        return "";
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        Act_SearchOperation activity = this.activity;
        // The data set is refreshed before the list adapter is built from it below.
        activity.database.dataSet.refresh();
        activity.listView = (ListView) activity.findViewById(2131429627);
        activity.rootLayout = (LinearLayout) activity.findViewById(2131429288);
        // Making the root layout focusable in touch mode lets it take focus instead of the first
        // text field.
        activity.rootLayout.setFocusableInTouchMode(true);
        // These two buttons are looked up but not kept on the activity.
        ImageButton startDate = (ImageButton) activity.findViewById(2131428539);
        ImageButton endDate = (ImageButton) activity.findViewById(2131428540);
        activity.customerEdit = (EditText) activity.findViewById(2131428891);
        activity.invoiceEdit = (EditText) activity.findViewById(2131428892);
        activity.startDateEdit = (EditText) activity.findViewById(2131428879);
        activity.endDateEdit = (EditText) activity.findViewById(2131428880);
        activity.typeSpinner = (Spinner) activity.findViewById(2131428207);
        activity.orderTypeSpinner = (Spinner) activity.findViewById(2131428210);
        activity.statusSpinner = (Spinner) activity.findViewById(2131428209);
        activity.invoicedSpinner = (Spinner) activity.findViewById(2131428203);
        // Each spinner gets its own string array with the same item layout and the standard
        // dropdown layout. Keep each array paired with its spinner.
        String[] array = activity.resources.getStringArray(2130903065);
        ArrayAdapter adapter2 = new ArrayAdapter(activity,
                2131624436, array);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.typeSpinner.setAdapter(adapter2);
        String[] array2 = activity.resources.getStringArray(2130903067);
        ArrayAdapter adapter3 = new ArrayAdapter(activity,
                2131624436, array2);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.orderTypeSpinner.setAdapter(adapter3);
        String[] array3 = activity.resources.getStringArray(2130903066);
        ArrayAdapter adapter4 = new ArrayAdapter(activity,
                2131624436, array3);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.invoicedSpinner.setAdapter(adapter4);
        String[] array4 = activity.resources.getStringArray(2130903088);
        ArrayAdapter adapter5 = new ArrayAdapter(activity,
                2131624436, array4);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.statusSpinner.setAdapter(adapter5);
        // The list adapter shows the invoice number tag and the order type image column from the
        // loaded data set.
        OperationListAdapter adapter = new OperationListAdapter(activity, activity.database.dataSet, new String[]{"TAG_NumInvoice", "IMAGE_TYPE_ORDER"});
        activity.adapter = adapter;
        activity.listView.setAdapter(activity.adapter);
    }
}
