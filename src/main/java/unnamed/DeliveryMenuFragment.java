/*
 * Delivery-day home screen: shows today's date, routes four buttons to delivery screens, and adds
 * synchronize and preferences items to the options menu. Each button first runs hasUnsentOrders,
 * which queries the local ORDTOUR table and blocks the action with a dialog when the query finds
 * nothing. The LockManager built in onViewCreated supplies the database context and the delivery
 * checks (tour orders to send, all delivered) that the click and menu handlers use. It is also
 * handed to DatabaseHelper.closeAll on destroy, so those handlers depend on the view having been
 * created.
 */
package unnamed;

import fr.fendato.android.nd2.Act_Synchronize;
import fr.fendato.android.nd2.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Container;
import fr.fendato.android.nd2.Act_DeliveryControl;
import fr.fendato.android.nd2.Act_DeliveryEndOfDayControl;
import fr.fendato.android.nd2.Act_Preferences_Delivery;
import fr.fendato.android.nd2.Act_Synchronize;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import androidx.appcompat.app.AlertDialog;

public class DeliveryMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in onViewCreated; until then it is null, and any handler that reads it would throw.
     */
    public LockManager lockManager;

    @Override
    public final boolean usesOptionsMenu() {
        return true;
    }

    /**
     * Returns true as soon as the query yields at least one ORDTOUR row whose ORDTOUISSEND_ND2 is
     * null or 0. With no such row it shows an OK-only alert and returns false, so the calling
     * button action stops.
     */
    public final boolean hasUnsentOrders() {
        Cursor result = DatabaseProvider.getDatabase(lockManager.context)
                .rawQuery("SELECT 1  FROM ORDTOUR  WHERE ORDTOUISSEND_ND2 IS NULL or ORDTOUISSEND_ND2 = 0 ", null);
        boolean hasUnsent;
        try {
            hasUnsent = result.moveToNext();
        } finally {
            result.close();
        }

        if (!hasUnsent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(2132022131);
            builder.setMessage(activity.getString(2132018063));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
            return false;
        }
        return true;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        if (id == R.id.act_delivery_menu_bt_invoice_supply) {
            if (!hasUnsentOrders()) return;
            startActivity(new Intent(activity, Act_DeliveryControl.class));
            StringUtils2.applyTransition(activity);
            return;
        }

        if (id == R.id.act_delivery_menu_bt_customer_info) {
            if (!hasUnsentOrders()) return;
            // With tour orders still to send the user gets a choice dialog instead of the consult screen.
            if (!lockManager.hasTourOrdersToSend()) {
                Intent intent = new Intent(activity, Act_Container.class);
                intent.putExtra("TARGET", Act_Container.Target.DELIVERY_CUSTOMER_CONSULT);
                activity.startActivity(intent);
                StringUtils2.applyTransition(activity);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(2132022131));
                builder.setMessage(activity.getString(2132018138));
                builder.setNegativeButton(2132018847, new DialogClickHandler3(this, 4));
                builder.setPositiveButton(2132018878, new CustomerConsultClickListener(this));
                builder.show();
            }
            return;
        }

        if (id == R.id.act_delivery_menu_bt_invoices_control) {
            if (!hasUnsentOrders()) return;
            startActivity(new Intent(activity, Act_DeliveryEndOfDayControl.class));
            StringUtils2.applyTransition(activity);
            return;
        }

        if (id == R.id.act_delivery_menu_bt_delivery_update) {
            if (!hasUnsentOrders()) return;
            // Unloading the truck runs only if no tour orders remain to send and every delivery is
            // done; each failed check shows its own alert and returns.
            if (lockManager.hasTourOrdersToSend()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(2132022167);
                builder.setMessage(activity.getString(2132018406));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
                return;
            }
            if (!lockManager.isAllDelivered()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(2132022167);
                builder.setMessage(activity.getString(2132018579));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
                return;
            }
            // The action goes into a Bundle under a string-resource key and is read straight back
            // from it before being set on the dialog, which then opens its change-user step.
            Bundle bundle = new Bundle();
            bundle.putSerializable(getString(2132017470), StoreAction.DELIVERY_UNLOAD_TRUCK);
            StoreSessionDialog storeSessionDialog = new StoreSessionDialog(activity, null);
            storeSessionDialog.action = (StoreAction) bundle.getSerializable(getString(2132017470));
            storeSessionDialog.showChangeUserDialog();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(2131755042, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(2131623977, root, false);
    }

    @Override
    public final void onDestroy() {
        // Released before super.onDestroy, using the manager created together with the view.
        DatabaseHelper.closeAll(lockManager);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.act_main_menu_synchronize) {
            // Synchronize opens only when all deliveries are done and the export check passes. The
            // export check counts DEPOSITPORTABLEBACK rows flagged DPBNEEDEXPORT = 1, and it is
            // treated as passed when the boolean preference is off or absent.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean needExportCheck = preferences.getBoolean(activity.getString(2132020422), false);
            boolean hasPermission = lockManager.isAllDelivered();
            boolean hasExport = false;
            if (needExportCheck) {
                Cursor result = DatabaseProvider.getDatabase(lockManager.context)
                        .rawQuery("SELECT  COUNT(*) FROM DEPOSITPORTABLEBACK WHERE DPBNEEDEXPORT = 1", null);
                try {
                    // COUNT(*) returns one row, so moveToFirst lands on it; a count of 0 leaves
                    // hasExport false.
                    result.moveToFirst();
                    if (result.getInt(0) > 0) {
                        hasExport = true;
                    }
                } finally {
                    result.close();
                }
            } else {
                hasExport = true;
            }
            if (hasPermission && hasExport) {
                // The sync screen opens as the home screen's synchronize action opens it.
                activity.startActivity(new Intent(activity, Act_Synchronize.class));
                StringUtils2.animateTransition(activity);
                return true;
            }
            // Each failed check adds its own newline-prefixed line to the formatted message. For
            // example, undelivered stops with nothing to export give both lines, while undelivered
            // stops alone give the first line and an empty second.
            String message1 = "";
            if (!hasPermission) {
                message1 = "\n" + activity.getString(2132018579);
            }
            String message2 = "";
            if (!hasExport) {
                message2 = "\n" + activity.getString(2132022168);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(2132022152);
            builder.setMessage(activity.getString(2132020178, message1, message2));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
            return true;
        }
        if (id == R.id.act_main_menu_preferences) {
            // Without the Store_General_Preferences right the item is still reported as handled,
            // so no later handler receives it.
            if (!AccessManager.getInstance(activity).requireAccess(CustomerRight.Store_General_Preferences)) {
                return true;
            }
            activity.startActivity(new Intent(activity, Act_Preferences_Delivery.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.getSupportActionBar().setHomeAsUpIndicator(2131100847);
        lockManager = new LockManager(activity);
        TextView tvDate = rootView.findViewById(R.id.act_delivery_menu_tv_date);
        // The pattern uses the device default locale for day and month names, and the whole result
        // is then upper-cased.
        DateFormat format = new SimpleDateFormat("EEEE dd MMMM yyyy");
        tvDate.setText(format.format(new Date()).toUpperCase());
        rootView.findViewById(R.id.act_delivery_menu_bt_invoice_supply).setOnClickListener(this);
        rootView.findViewById(R.id.act_delivery_menu_bt_customer_info).setOnClickListener(this);
        rootView.findViewById(R.id.act_delivery_menu_bt_invoices_control).setOnClickListener(this);
        rootView.findViewById(R.id.act_delivery_menu_bt_delivery_update).setOnClickListener(this);
    }
}
