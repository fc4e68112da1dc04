/*
 * Runs one of several UI tasks, chosen by the kind given at construction, against a target object
 * that each case casts to its own type. The kinds cover the following. Kind 0 attaches a spinner
 * listener. Kind 1 starts location tracking and draws route markers on a map. Kind 2 opens a
 * secondary store activity. Kind 3 checks access and the last opening date before opening a store.
 * Kind 4 focuses a payment amount field. Kind 6 closes a store after checking for unpaid payments.
 * Kind 7 refreshes a RecyclerView adapter. The object keeps no state beyond its two final fields,
 * so each run repeats the whole task.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.fendato.android.google.navigation.MapFWK;
import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_DeliveryRoute;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.services.ExportDashBoardDataService;

import java.time.LocalDate;
import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;

public final class Action implements Runnable{
    public final int kind;
    public final Object target;

    /**
     * The target is held as Object and is only cast inside run, so the caller must pair each kind
     * with the type its case expects. A mismatch fails when run executes, with a
     * ClassCastException.
     */
    public Action(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void run(){
        // A kind with no matching case falls through the switch and does nothing.
        switch (kind) {
            case 0:
                Act_ConfigPad frgmt = (Act_ConfigPad) target;
                // The Act_ConfigPad target is itself the item-selected listener of its own
                // spinner.
                frgmt.imageNameSpinner.setOnItemSelectedListener(frgmt);
                break;
            case 1:
                Act_DeliveryRoute act = (Act_DeliveryRoute) target;
                MapFWK mapFragment = act.mapFragment;


                // The LocationRequester is the listener that receives location updates for the map
                // fragment, and it carries the fragment's marker icon.
                LocationRequester locationCallback = new LocationRequester(mapFragment, mapFragment.getActivity(), mapFragment.iconResId);
                // The else branch runs when fine or coarse location is granted. When both are
                // denied, the user gets a toast and the map's progress dialog is dismissed. The
                // route markers below are still drawn in both cases.
                if (PermissionChecker.checkSelfPermission(mapFragment.requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkSelfPermission(locationCallback, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    StringUtils2.showToast(locationCallback.getApplicationContext(), "Please enable localisation permissions !");
                    mapFragment.progressDialog.dismiss();
                } else {
                    try {
                        locationCallback.locationManager = (LocationManager) locationCallback.context.getSystemService(Context.LOCATION_SERVICE);
                        // GPS is used when its provider is enabled, otherwise the network
                        // provider. In both cases updates arrive at least 5000 ms apart and after
                        // at least 50 m of movement.
                        boolean gpsEnabled = locationCallback.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (gpsEnabled) {
                            locationCallback.locationManager.requestLocationUpdates("gps", 5000L, 50.0F, locationCallback);
                            Location lastLocation = locationCallback.locationManager.getLastKnownLocation("gps");
                            // A cached last fix moves the position marker at once, instead of
                            // waiting for the first update. A null fix leaves the map as it is.
                            if (lastLocation != null) {
                                mapFragment.updatePosition(lastLocation, locationCallback.iconResId);
                            }
                        } else {
                            locationCallback.locationManager.requestLocationUpdates("network", 5000L, 50.0F, locationCallback);
                            Location lastLocation = locationCallback.locationManager.getLastKnownLocation("network");
                            if (lastLocation != null) {
                                mapFragment.updatePosition(lastLocation, locationCallback.iconResId);
                            }
                        }
                    } catch (Exception e) {
                    }

                }
                // Each route item with a non-null position gets one marker, and items without a
                // position are skipped.
                for (int i = 0; i < act.routeData.items.size(); i++) {
                    if (act.routeData.items.get(i).position != null) {
                        int icon = 0;
                        // Type 0 is a delivery marker, green when variant is 0 and red for any
                        // other variant. For example, type 0 with variant 2 gives the red icon.
                        // Type 1 uses the intel icon.
                        switch (act.routeData.items.get(i).type) {
                            case 0:
                                icon = act.routeData.items.get(i).variant == 0 ? R.drawable.ic_marker_delivery_green : R.drawable.ic_marker_delivery_red;
                                break;
                            case 1:
                                icon = R.drawable.ic_marker_intel;
                                break;
                        }
                        MapFWK fragment = act.mapFragment;
                        LatLng position = act.routeData.items.get(i).position;
                        String title = act.routeData.items.get(i).title;
                        MarkerOptions markerOptions = new MarkerOptions();

                        markerOptions.position(position);
                        markerOptions.title(title);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));

                        fragment.map.addMarker(markerOptions);
                    }
                }

                if (!act.routeData.pending.isEmpty()) {
                    /*Show the addresses that could not be located*/
                    RelativeLayout layout = act.findViewById(R.id.lay_deliverysheet_pending);
                    layout.setVisibility(View.VISIBLE);
                    TextView tvPending = act.findViewById(R.id.tv_deliverysheet_pending);

                    // The message is the header followed by each address on its own line. For
                    // example, pending entries "A" and "B" give the header, a blank line, then
                    // "A", then "B".
                    String message = "Impossible de trouver les addresses suivante :\n\n";
                    for (String address : act.routeData.pending) {
                        message = ColumnRegistry.concat3(message, address, "\n");
                    }
                    tvPending.setText(message);

                    ImageButton btnClose = act.findViewById(R.id.btn_close_deliverysheet_pending);
                    btnClose.setOnClickListener(new ClickHandler5(layout, 1));
                }
                break;
            case 2:
                Act_StoreOrder act_storeOrder = (Act_StoreOrder) target;
                int noFlags = Act_StoreOrder.NO_FLAGS;
                act_storeOrder.openSecondaryActivity(null);
                break;
            case 3:
                final StoreSessionDialog customDialog = (StoreSessionDialog) target;

                AccessManager accessManager = AccessManager.getInstance(customDialog.context);
                // The whole store-opening path needs the Store_General_UpdateStore right. Without
                // it the case does nothing.
                if (accessManager.requireAccess(CustomerRight.Store_General_UpdateStore)) {
                    boolean dateMaxOpenPassed = false;
                    Context storeContext = customDialog.storeContext.context;
                    // If the store's last opening date is before today, display a warning
                    String sql = "SELECT strftime('%Y-%m-%d',MAX(SSTDATEOPEN)) AS MAX_SSTDATEOPEN " +
                            "FROM STORESTATE " +
                            "WHERE SSTIDSTATE = " + ExportHelper.getStoreIdState(storeContext);

                    // The query returns the latest SSTDATEOPEN for the current store state id,
                    // formatted by SQLite strftime as year-month-day.
                    SQLiteDatabase dp = DatabaseProvider.getDatabase(storeContext);
                    Cursor cursor = dp.rawQuery(sql, null);

                    // dateMaxOpenPassed stays false when the cursor has no row or the parsed date
                    // is null, so the activity then opens directly. For example, a latest opening
                    // of yesterday is before today, so the confirmation shows. A latest opening of
                    // today is not, so the store opens at once.
                    if (cursor.moveToFirst()) {
                        LocalDate maxDate = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("MAX_SSTDATEOPEN")));
                        if (maxDate != null) dateMaxOpenPassed = maxDate.isBefore(LocalDate.now());
                    }
                    // The cursor is closed before any dialog or activity is started, in both
                    // branches.
                    cursor.close();
                    if (dateMaxOpenPassed) {
                        AlertDialog.Builder alertD = new AlertDialog.Builder(customDialog.context);

                        alertD.setTitle(2132019661);
                        alertD.setMessage(R.string.store_closeOncePerDay);
                        // Yes passes the dialog to DialogClickAction2 with kind 2. No has a null
                        // listener, so the button only dismisses the alert.
                        alertD.setPositiveButton(R.string.yes, new DialogClickAction2(customDialog, 2));
                        alertD.setNegativeButton(R.string.no, null);
                        alertD.show();

                    } else {
                        // Start activity with required action.
                        Intent openStoreAct = new Intent(customDialog.context, Act_StoreOrder.class);
                        // The extra is keyed by a string resource, so the receiving activity has
                        // to read it with the same resource key.
                        openStoreAct.putExtra(customDialog.resources.getString(R.string.extra_data_store_action), customDialog.action);
                        customDialog.context.startActivity(openStoreAct);
                        StringUtils2.overrideActivityTransition(customDialog.context);
                        // If export is enabled, start the export service
                        if (StringUtils3.isExportEnabled(customDialog.context)) {
                            // Besides naming the service class explicitly, the intent carries a
                            // category equal to the service's full class name.
                            Intent serviceIntent = new Intent(customDialog.context, ExportDashBoardDataService.class);
                            serviceIntent.addCategory("fr.fendato.android.services.ExportDashBoardDataService");
                            customDialog.context.startService(serviceIntent);
                        }
                    }
                }
                break;
            case 4:
                PaymentDialog v = (PaymentDialog) target;
                // Focus is taken before the keyboard is shown, so the keyboard opens on the amount
                // field.
                v.amountInput.requestFocus();
                ViewUtils2.showKeyboard(v.context, v.amountInput);
                break;
            case 6:
                StoreClosureFragment storeFragment = (StoreClosureFragment) target;
                // The unpaid list decides whether closing goes through a confirmation dialog or
                // starts at once. Both paths hand launchWithMode the same CLOSE_STORE argument.
                ArrayList unpaidNumbers = ExportHelper.getUnpaidPaymentNumbers(storeFragment.getContext());
                if (!unpaidNumbers.isEmpty()) {
                    AlertDialog.Builder alt = new AlertDialog.Builder(storeFragment.requireActivity());
                    // A non-cancellable dialog cannot be dismissed with back or an outside tap, so
                    // the user has to pick OK or Cancel.
                    alt.setCancelable(false);
                    alt.setTitle(2132020045);
                    alt.setMessage(R.string.store_UnpaidPayments);
                    // OK closes the store anyway, as when no payment is unpaid.
                    alt.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        Bundle closeArgs = new Bundle();
                        closeArgs.putSerializable(storeFragment.getString(R.string.Extra_StoreAction), StoreAction.CLOSE_STORE);
                        storeFragment.launchWithMode(closeArgs);
                    });
                    // Cancel hands the fragment to DialogClickListener2 with kind 2.
                    alt.setNegativeButton(android.R.string.cancel, new DialogClickListener2(storeFragment, 2));
                    alt.show();
                } else {
                    Bundle args = new Bundle();
                    args.putSerializable(storeFragment.getString(R.string.Extra_StoreAction), StoreAction.CLOSE_STORE);
                    storeFragment.launchWithMode(args);
                }
                break;
            case 7:
                // DataBindingAdapter's holder; its adapter and bound state as RecyclerView keeps them.
                DataBindingViewHolder holder = (DataBindingViewHolder) target;
                DataBindingAdapter adapter = (DataBindingAdapter) holder.getBindingAdapter();
                // The adapter is notified only when it is not flagged as binding and the holder
                // has no adapter position. A null adapter, an ongoing bind or a still-positioned
                // holder skips the refresh.
                if (adapter != null && !adapter.binding && holder.getBindingAdapterPosition() == androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
