/*
 * Dialog fragment for customers matching a search; from a chosen row it opens the Act_Customer
 * screen for that customer. Whoever opens it sets rows and host before showDialog, since starting
 * the customer screen reads host. Loading starts in onViewCreated through AdapterHost, and
 * onDestroy closes dataAdapter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_NewCustomer;

import java.util.ArrayList;
import java.util.Objects;

public class CustomerListView extends BaseDialogFragment {
    public ArrayList rows;
    public CustomerListLoader dataAdapter;
    public CustomerScreenRef host;

    /**
     * Reads the customer number and joins name, first name and social reason with single spaces,
     * e.g. fields A, B and C give "A B C". It then starts Act_Customer for a result with request
     * code 2000 from the host's activity.
     */
    public static void startCustomerActivity(CustomerListView lMatchingCus,ClientDataSet registredCustomerLu) {

        int custNo = registredCustomerLu.getField("CUSNOCUSTOMER").asInt();
        String customerInfo = ((registredCustomerLu.getField("CUSNAME").asString())
                + " " + registredCustomerLu.getField("CUSFIRSTNAME").asString())
                + " " + registredCustomerLu.getField("CUSSOCIALREASON").asString();
        Act_NewCustomer aNewCust = lMatchingCus.host.activity;

        // The extra keys come from string resources, so the receiving screen must look them up
        // with the same resources; the third extra is always true.
        Intent intent = new Intent(aNewCust, Act_Customer.class);
        intent.putExtra(aNewCust.getString(fr.fendato.android.nd2.R.string.int_act_customer_idcust),custNo)
                .putExtra(aNewCust.getString(fr.fendato.android.nd2.R.string.string_act_customer_customerinfo),customerInfo)
                .putExtra(aNewCust.getString(fr.fendato.android.nd2.R.string.int_act_customer_issearchbirthdayfromcrm),true);
        aNewCust.startActivityForResult(intent, 2000);
    }

    @Override
    public final int[] getDialogSize() {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Fails fast if the fragment has no dialog, because the title feature must be requested on
        // the window before any content is added.
        Objects.requireNonNull(dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(fr.fendato.android.nd2.R.layout.lvwgrid_2c,container);
    }

    @Override
    public final void onDestroy() {
        // Closes the data adapter before the superclass teardown runs.
        DatabaseHelper.closeAll(this.dataAdapter);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading only once the view exists, with progress shown; the empty string is the
        // only execute argument.
        new AdapterHost(this, activity, ProgressMode.PROGRESS_ON).execute("");
    }
}
