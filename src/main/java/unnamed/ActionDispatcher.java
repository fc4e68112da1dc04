/*
 * Adapts one target object to many unrelated callback interfaces. The constructor stores the
 * target and an int kind, and each callback method casts the target to the one screen or helper
 * type it serves, so calling a method whose type doesn't match the target fails with
 * ClassCastException. Each callback then works directly on that object's fields: refreshing a
 * store-order list, writing reward records into a dataset and continuing an Rx chain, saving a
 * Bluetooth reader address and starting its connection, building a family search filter, printing
 * a signed ticket log, confirming a cart wipe, forwarding picked files and images, supplying a
 * load-more task, reloading a web view and setting a customer's cost number.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import com.alrotra.fwk.barcodereader.core.honeywell.HoneyWellBarcodeReader;
import com.fenvevo.merchant.reader.webview.ReaderWebViewFragment;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.Act_Preferences_Tickets;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.Frag_StaticStoreSearch;
import fr.fendato.android.splio.entities.RewardItem;
import fr.fendato.android.splio.entities.Rewards;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import androidx.appcompat.app.AlertDialog;
import com.bumptech.glide.RequestBuilder;

public final class ActionDispatcher implements RefreshCallback, ListViewProgressLoad.OnBuildLoadMoreAsyncTask, io.reactivex.functions.Function, DiscoveryListener, SettingsListener, ImageSelectionHandler, LogSignatureProvider, ConfirmListener, FilePathListener, ListCallback, FragmentDismissCallback {
    public final int kind;
    /**
     * The object every callback acts on. The dispatcher must be built with the target type of the
     * callback that will actually be invoked, because each method casts it without checking.
     */
    public final Object target;

    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void refreshOrderView() {
        // View.post queues the refresh on the list view's UI thread message queue.
        // StoreOrderRunnable kind 1 does the refresh itself, so it runs after the current UI work
        // rather than inside this callback.
        Act_StoreOrder order = (Act_StoreOrder) this.target;
        order.orderListView.post(new StoreOrderRunnable(order, 1));
    }

    @Override
    public final Object apply(Object o) {
        ActVision360 vision = (ActVision360) this.target;
        Rewards rewards = (Rewards) o;
        VisionHelper helper = vision.helper;
        helper.getClass();
        // A null Rewards, a null element list or an empty list skips every insert but still
        // updates the dialog and emits the table, so the chain continues with no new rows.
        if (rewards != null && rewards.getElements() != null && !rewards.getElements().isEmpty()) {
            for (RewardItem item : rewards.getElements()) {
                // Each reward becomes one row: append opens the row, the fields below are set on
                // it, and post(true) at the end of the loop body stores it.
                helper.rewardsData.append();
                helper.rewardsData.fieldByName("rewardElementId").setAsString(item.getExternal_id());
                helper.rewardsData.fieldByName("cardCode").setAsString(item.getCard_code());
                helper.rewardsData.fieldByName("status").setAsString(item.getStatus());
                // Expiry, earned and burnt dates are all written as text in the pattern yyyy-MM-dd
                // HH:mm:ss.
                helper.rewardsData.fieldByName("rewardExpiration").setAsString(VisionHelper.formatDate(item.getExpired_at(), "yyyy-MM-dd HH:mm:ss"));
                helper.rewardsData.fieldByName("rewardEarnedAT").setAsString(VisionHelper.formatDate(item.getEarned_at(), "yyyy-MM-dd HH:mm:ss"));
                helper.rewardsData.fieldByName("rewardBurntAT").setAsString(VisionHelper.formatDate(item.getBurned_at(), "yyyy-MM-dd HH:mm:ss"));

                // When an element has no nested reward object, rewardId and rewardName are left
                // unset on that row while the other fields are still filled.
                if (item.getReward() != null) {
                    helper.rewardsData.fieldByName("rewardId").setAsString(item.getReward().getExternal_id());
                    helper.rewardsData.fieldByName("rewardName").setAsString(item.getReward().getName());
                }

                helper.rewardsData.post(true);
            }
        }
        vision.updateDialogMessage(vision.getString(R.string.send_rewards));
        // The next step (ChartStep, which ignores what it is given) runs once this emits: the
        // rewards just stored are handed on (rx's fromCallable, R8's copy was named ActionCompletable).
        return io.reactivex.Observable.fromCallable(() -> helper.rewardsData);
    }

    @Override
    public final void onDeviceSelected(String deviceName, String address) {
        Act_Parameters activity = (Act_Parameters) this.target;
        PrefsWrapper prefsWrapper = activity.prefStore;
        String string = activity.getString(R.string.BADGEREADER_BLUETOOTHADDRESS);
        ((SharedPreferences) prefsWrapper.secondary).edit().putString(string, address).apply();
        activity.progressDialog = new ProgressDialog(activity);
        // The dialog is not cancelable, so the back key cannot dismiss it while the connection is
        // being set up.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setMessage("Connexion en cours ...");
        activity.progressDialog.show();
        // The settings' reader list opens this device pick for a Honeywell reader only
        // (ListPrefChangeListener kind 0), so the session's reader is a HoneyWellBarcodeReader.
        HoneyWellBarcodeReader honeyWellBarcodeReader = (HoneyWellBarcodeReader) activity.appState.barcodeReaderHolder.reader;
        honeyWellBarcodeReader.getClass();
        // The address must be on the reader before initialize() is called, so that initialization
        // targets the device the user just selected.
        honeyWellBarcodeReader.address = address;
        activity.appState.barcodeReaderHolder.reader.initialize();
    }

    @Override
    public final void onItemsSelected(ArrayList items) {
        Frag_StaticStoreSearch fragment = (Frag_StaticStoreSearch) this.target;
        fragment.familyItems = items;
        // Resetting to empty before the loop keeps a previous selection from being added to. With
        // an empty list, the clause and the field text both end up empty.
        fragment.familyCriteria = "";
        String term = "";
        String descriptions = term;
        for (int i = 0; i < fragment.familyItems.size(); i++) {
            String criteria = fragment.familyCriteria.concat("ARTICLE.ARTFAMILYCODE = '");
            Object object = ((HashMap) fragment.familyItems.get(i)).get("PARCODEPARAM");
            // If any item lacks PARCODEPARAM, requireNonNull throws a NullPointerException partway
            // through the loop. The same applies to PARDESIGNATION below.
            Objects.requireNonNull(object);
            // Codes go into the SQL fragment with their quotes doubled. Two items give
            // "ARTICLE.ARTFAMILYCODE = 'A' OR ARTICLE.ARTFAMILYCODE = 'B'".
            fragment.familyCriteria = criteria.concat(object.toString().replace("'", "''")).concat("'");
            Object codeparam = ((HashMap) fragment.familyItems.get(i)).get("PARCODEPARAM");
            Objects.requireNonNull(codeparam);
            term = term.concat(codeparam.toString());
            Object designation = ((HashMap) fragment.familyItems.get(i)).get("PARDESIGNATION");
            Objects.requireNonNull(designation);
            String designationText = String.valueOf(designation);
            Object code = ((HashMap) fragment.familyItems.get(i)).get("PARCODEPARAM");
            Objects.requireNonNull(code);
            // For instance, items with codes A and B and designations Shoes and Hats give
            // "Shoes(A)\nHats(B)" here, while term becomes "A , B".
            String updated = descriptions + designationText + "(" + code + ")";
            // Separators are added only between items, never after the last one, so a single item
            // yields one bare comparison.
            if (i < fragment.familyItems.size() - 1) {
                fragment.familyCriteria = fragment.familyCriteria.concat(" OR ");
                term = term.concat(" , ");
                updated = updated.concat("\n");
            }
            descriptions = updated;
        }
        fragment.familyField.setText(term);
        fragment.dateClause = "";
        fragment.comparedDateClause = "";
        SearchCriteriaFragment.SearchField searchField = SearchCriteriaFragment.SearchField.MFNoCustomer;
    }

    @Override
    public final String printTicketLog(int logPrintId, int printerKind) {
        Context context = (Context) this.target;
        int unset = Act_IntegrityControle.UNSET;
        LogPrint logPrint = LogPrint.findById(context, logPrintId);
        PrinterBase printer = new SignedRecordStore(context, printerKind);
        return printer.buildLogPrintPayload(logPrint, printer.queryLastValue("LOGPRINT", "LPRNOLOGPRINT", logPrint.logPrintId, "LPRROWSIGNATURE", "LPRNOSOCAUX =" + logPrint.socAuxId));
    }

    @Override
    public final void showConfirmDialog(String action, String message) {
        Context context = (Act_ManageSpace) this.target;
        int requestCode = Act_ManageSpace.initialState;
        // The dialog uses fixed title and message resources. OK goes to DialogClickListener2 kind
        // 3 with the activity as context, and No goes to ConfirmClickListener2 kind 3.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getString(R.string.command_confirm));
        alertDialogBuilder.setMessage(context.getString(R.string.erase_all_shopping_cart_immo));
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickListener2(context, 3));
        alertDialogBuilder.setNegativeButton(android.R.string.no, new ConfirmClickListener2(3));
        alertDialogBuilder.show();
    }

    @Override
    public final void onFileSelected(String path) {
        ImageSearchScreen imageSearchScreen = (ImageSearchScreen) this.target;
        ImageSelectionHandler controller = imageSearchScreen.controller;
        // With no controller attached, the picked path is dropped. Otherwise the controller
        // receives the screen's cachedResult together with a File for the path.
        if (controller != null) {
            controller.onImageSelected(imageSearchScreen.cachedResult, new File(path));
        }
    }

    @Override
    public final AsyncTask<Void, Void, Integer> onBuild() {
        CustomerTarifsLoader loader = (CustomerTarifsLoader) this.target;
        return new CustomerTarifsLoadTask(loader.activity);
    }

    @Override
    public final void dismissFragment() {
        ((ReaderWebViewFragment) this.target).reloadWebView();
    }

    @Override
    public final void onImageSelected(AlertDialog dialog, File file) {
        Act_Preferences_Tickets tickets = (Act_Preferences_Tickets) this.target;
        if (file != null) {
            int requestCode = Act_Preferences_Tickets.DEFAULT_POSITION;
            if (file.exists()) {
                String fileName = tickets.activity.getResources().getString(R.string.TICKET_PICTURE_PREFIX).concat(file.getName());
                // The photo directory is joined to the file name with no separator added, so it
                // must already end with one for the copy to land inside that directory.
                String path = SessionManager.getInstance(tickets.activity).getPhotoDirectory(tickets.activity) + fileName;
                File copy = new File(path);
                tickets.logoFileName = fileName;
                // An existing copy is never overwritten. Picking a changed file with the same name
                // again keeps the first copy's image.
                if (!copy.exists()) {
                    FileUtils.copyFile(file.getAbsoluteFile(), copy);
                }
                ((RequestBuilder) com.bumptech.glide.Glide.with(tickets.activity).load(path).placeholder(R.drawable.ic_settings_black_24dp)).into(tickets.logoButton);
            } else {
                com.bumptech.glide.Glide.with(tickets.activity).clear(tickets.logoButton);
                tickets.logoFileName = "";
            }
        } else {
            com.bumptech.glide.Glide.with(tickets.activity).clear(tickets.logoButton);
            tickets.logoFileName = "";
        }
        dialog.dismiss();
    }

    @Override
    public final void applyParams(HashMap params) {
        Act_NewCustomer activity = (Act_NewCustomer) this.target;
        // Puts the current customer row into edit mode and sets CUSCOSTNUMBER from the
        // COSNOCOSTIDENT entry of params. Nothing is posted here, so the change stays pending on
        // the table.
        activity.session.customerTable.edit();
        activity.session.customerTable.fieldByName("CUSCOSTNUMBER").setAsString((String) params.get("COSNOCOSTIDENT"));
    }
}
