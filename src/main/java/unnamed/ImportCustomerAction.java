package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

/**
 * Grid pad action IMPORT_SHARED_CUSTOMER of the till: the shared customer files (the customers'
 * folder that CustomerLoader kind 0 downloads from) are listed as StoreOrderSearchTask lists the
 * shared order files; the picked file opens the new customer screen, whose automatic search
 * (autoSearch, prefillName) downloads and imports it.
 */
public final class ImportCustomerAction implements ContextListener2 {
    public final Act_StoreOrder activity;

    public ImportCustomerAction(Act_StoreOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(Context context, GridPadButton target) {
        new ListTask(activity).execute();
    }

    /** Opens the new customer screen on the chosen shared customer file (also the customer search's pick, ResultListener9). */
    public static void openCustomer(Context activity, String fileName) {
        Intent intent = new Intent(activity, Act_NewCustomer.class);
        intent.putExtra(activity.getString(2132017524), Act_NewCustomer.OpenMode.ADD);
        intent.putExtra(activity.getString(2132017460), true);
        intent.putExtra(activity.getString(2132017434), fileName);
        activity.startActivity(intent);
    }

    /** Lists the shared customer archives (*.zip) of the customers' folder. */
    public static final class ListTask extends BackgroundTask {
        public final Act_StoreOrder activity;
        public ArrayList<String> files = new ArrayList<>();

        public ListTask(Act_StoreOrder activity) {
            super(activity, ProgressMode.PROGRESS_ON);
            this.activity = activity;
        }

        @Override
        public final String doInBackground(Object... params) {
            try {
                String folder = _myContext.getString(2132017567) + _myContext.getString(2132017545);
                files = ExportHelper.writeExport(_myContext, ExportHelper.connectionSettings(_myContext, true), folder, "", true);
                return "";
            } catch (Exception e) {
                return StringUtils2.describeError(e);
            }
        }

        @Override
        public final void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!result.isEmpty()) {
                DialogUtils.showMessage(_myContext, result);
                return;
            }
            if (files.isEmpty()) {
                DialogUtils.showMessage(_myContext, _myContext.getString(R.string.shared_customer_not_found));
                return;
            }
            final String[] names = files.toArray(new String[0]);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.ImportSharedCustomer)
                    .setItems(names, (DialogInterface dialog, int which) -> openCustomer(activity, names[which]))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
