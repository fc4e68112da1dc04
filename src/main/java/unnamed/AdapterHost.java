/*
 * Runs one of three background jobs, chosen by the constructor used, and then updates the UI with
 * the result. doInBackground returns an empty string on success or an error text, and
 * onPostExecute branches on the same mode to show that error or present the data. Mode 0 loads
 * statistics into the activity's dataHelper and binds a CommercialHolder to its list. Mode 1 loads
 * the customers whose keys are in the fragment's rows and binds a TagBindingAdapter. Mode 2 writes
 * a label and its images into a zip, sends it by FTP and reports the outcome in a dialog or a
 * toast.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import androidx.appcompat.app.AlertDialog;

public final class AdapterHost extends BackgroundTask {

    /**
     * Set only by the constructors: 0 for the statistics activity, 1 for the customer list, 2 for
     * a label export. target is cast to the matching type in both doInBackground and
     * onPostExecute.
     */
    public final int mode;
    public final Object target;

    @Override
    public final String doInBackground(Object... params) {
        // An empty string means success, and any other string is an error text that onPostExecute
        // shows. Exceptions are turned into that text, not thrown.
        switch (this.mode) {
            case 0:
                String err = "";
                try {
                    Act_StatisticsEncoursCommercial commande = (Act_StatisticsEncoursCommercial) this.target;
                    // The query loads into dataHelper, and onPostExecute later builds the adapter
                    // from dataHelper.ordersTable.
                    commande.dataHelper.loadData(commande.query);
                    return err;
                } catch (Exception e) {
                    return StringUtils2.exceptionToString(e);
                }
            case 1:
                CustomerListView fragmentCustomerList = (CustomerListView) this.target;
                String err2 = "";
                try {
                    ArrayList<ColorLevelEntry> list = fragmentCustomerList.rows;
                    ArrayList<Integer> liste = new ArrayList();
                    // A null or empty rows list gives an empty key array to arrayToParenString.
                    if (list != null && !list.isEmpty()) {
                        for (ColorLevelEntry customer : list) {
                            liste.add(customer.key);
                        }
                    }
                    // The IN filter lists the key of every row currently in the fragment.
                    String sql = " CUSNOCUSTOMER IN " + StringUtils2.arrayToParenString(liste.toArray(new Integer[0]));
                    (fragmentCustomerList.dataAdapter = new CustomerListLoader(this._myContext)).loadCustomers(null, sql, null);
                    // dataAdapter is assigned before the load, so onPostExecute can read its
                    // customerTable.
                    return err2;
                } catch (Exception e) {
                    return StringUtils2.exceptionToString(e);
                }
            default:
                SessionManager session = SessionManager.getInstance(this._myContext);
                Etiquette label = (Etiquette) this.target;
                // Every character that is not a letter, digit, '-', '_', '.' or space becomes '_'.
                // For example "Étiquette A/B" becomes "_tiquette A_B", which is then used as the
                // zip's base name.
                String name = label.getName().replaceAll("[^a-zA-Z0-9-_. ]", "_");
                String tempDir = session.getTempDirectory(this._myContext);
                String labelFileName = this._myContext.getString(2132017413);
                // The paths are joined with ColumnHelper.concat: the label file sits in the temp
                // directory, and the zip named after the label goes there too.
                String xmlFile = ColumnHelper.concat(tempDir, labelFileName);
                String zipName = ColumnHelper.concat(name, ".zip");
                String zipPath = ColumnHelper.concat(tempDir, zipName);
                try {
                    ExportSession ftpSettings = ExportHelper.loadFtpSettings(this._myContext, true);
                    // This export stops after two attempts, whatever the stored settings say.
                    ftpSettings.maxAttempts = 2;
                    EventLogger2.log(this._myContext, "ThreadExportEtiquette", "", "D\u00e9but d'export des donn\u00e8s sur FTP",
                            session.currentUser);
                    // The label itself is written with Gson into the file at xmlFile, which is
                    // then zipped along with the label's images.
                    FileUtils.writeText(new File(xmlFile), new Gson().toJson(label));
                    ArrayList<String> filesToZip = new ArrayList<>(label.getListImagesPaths());
                    filesToZip.add(xmlFile);
                    // The array size is the image count plus one, which matches the list after the
                    // label file was added.
                    String[] filesArray = filesToZip.toArray(new String[label.getListImagesPaths().size() + 1]);
                    boolean success = ZipUtils.zipFiles(zipName, tempDir, filesArray);
                    // A failed zip becomes an exception, so it goes through the same logging and
                    // error message as an FTP failure.
                    if (!success) {
                        throw new Exception(this._myContext.getString(2132018076));
                    }
                    // One directory and one file are sent, so each list argument has exactly one
                    // element.
                    ExportHelper.sendFilesFtp(this._myContext,
                            Collections.singletonList(tempDir),
                            Collections.singletonList(zipName),
                            this._myContext.getString(2132017560),
                            Collections.singletonList("../" + this._myContext.getString(2132017307)),
                            ftpSettings,
                            null);
                    FileUtils.deleteFile(zipPath);
                    FileUtils.deleteFile(labelFileName);
                    return "";
                } catch (Exception e) {
                    StringBuilder errBuilder = new StringBuilder();
                    // The message shown to the user is built from a string resource and the
                    // exception, while the full stack trace goes to the event log.
                    String error = SqlBuilder.buildErrorMessage(this._myContext, 2132018427, errBuilder, " : ", e);
                    EventLogger2.log(this._myContext, "ThreadExportEtiquette", "ERROR", StringUtils2.stackTraceToString(e),
                            session.currentUser);
                    return error;
                }
        }
    }

    @Override
    public final void onPostExecute(String result) {
        switch (this.mode) {
            case 0:
                Act_StatisticsEncoursCommercial commercialActivity = (Act_StatisticsEncoursCommercial) this.target;
                // The base onPostExecute runs after both the error and the success branch.
                if (!result.equals("")) {
                    DialogUtils.showDialog(this._myContext, "Error", result);
                } else {
                    String[] visibleFields = {
                            "ROW_CLICK", "INDICATOR", "ROW_LAYOUT", "ZONE_FACTURE", "ZONE_DOCUMENT", "TAG_BUTINFOS",
                            "ZONE_EXPEDATE", "LAB_SITE_DEPOT", "LABGROUP_PERIOD", "LABGROUP_MONTH", "LAB_TOTAL_COMMANDE",
                            "LAB_LINE_UNITPRICE", "OP_TOTAL_HORSPORT"
                    };
                    // The adapter shows only the listed fields and is kept on the activity before
                    // it is set on the list view.
                    commercialActivity.adapter = new CommercialHolder(this._myContext, commercialActivity.dataHelper.ordersTable, visibleFields,
                            commercialActivity.dataHelper, new CallbackAdapter(this));
                    commercialActivity.listView.setAdapter(commercialActivity.adapter);
                }
                super.onPostExecute(result);
                return;
            case 1:
                CustomerListView customerFragment = (CustomerListView) this.target;
                // Unlike modes 0 and 2, this mode calls super.onPostExecute only on success.
                if (!result.equals("")) {
                    DialogUtils.showDialog(this._myContext, "Error", result);
                } else {
                    ListView listView = customerFragment.rootView.findViewById(R.id.lvMain);
                    String[] selectedColumns = {
                            "MAIN_ROW", "TAG_BUTINFOS", "ROW_CLICK"
                    };
                    TagBindingAdapter tagBindingAdapter = new TagBindingAdapter(this, this._myContext, customerFragment.dataAdapter.customerTable,
                            selectedColumns);
                    listView.setAdapter(tagBindingAdapter);
                    super.onPostExecute(result);
                }
                return;
            default:
                // An error shows a dialog that can only be closed with its OK button. Success
                // shows a long toast on the application context.
                if (!result.isEmpty()) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this._myContext);
                    String title = this._myContext.getString(2132018495);
                    // The builder's parameters are written directly: title, not cancelable, message
                    alertBuilder.setTitle(title);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setMessage(result);
                    alertBuilder.setPositiveButton(android.R.string.ok, new ConfirmClickListener2(1));
                    alertBuilder.create().show();
                } else {
                    Toast.makeText(this._myContext.getApplicationContext(), "Etiquette export\u00e9e avec succ\u00e8s", Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(result);
                return;
        }
    }


    /**
     * The activity serves both as the target whose data is loaded and as the host passed to the
     * base task along with a progress title resource.
     */
    public AdapterHost(Act_StatisticsEncoursCommercial activity, Act_StatisticsEncoursCommercial hostActivity, ProgressMode progressMode) {
        super(hostActivity, progressMode, 2132019771);
        this.mode = 0;
        this.target = activity;
    }

    public AdapterHost(CustomerListView customerList, androidx.fragment.app.FragmentActivity hostActivity, ProgressMode progressMode) {
        super(hostActivity, progressMode, 2132019214);
        this.mode = 1;
        this.target = customerList;
    }
    
    /**
     * A label export always shows progress, with a fixed French title, and no host activity is
     * given.
     */
    public AdapterHost(Context context, Etiquette label) {
        super(context, ProgressMode.PROGRESS_ON);
        this.mode = 2;
        super.setProgressTitle("Export d'\u00e9tiquette en cours ...");
        this.target = label;
    }

}
