/*
 * Background task with three behaviours, chosen by the constructor through kind: importing a
 * shared customer file, mailing an order's document, and checking a till's payment counts before
 * validating it. Each lifecycle hook switches on kind and casts owner and payload back to the
 * types that constructor stored. For the import, onPreExecute mutes the customer table's
 * notifications, doInBackground downloads, unzips and imports the file, and onPostExecute unmutes
 * them and refreshes the panel. For the mail, doInBackground sends it, and onPostExecute records
 * the recipients on success and then releases the till. For validation, the checks happen in
 * onPreExecute, before any background step.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.Act_StoreValidate;

import java.io.File;
import java.math.RoundingMode;
import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class CustomerLoader extends BackgroundTask {
    /**
     * Chooses the branch in every hook: 0 is the customer import, 1 the order mail, 2 the store
     * validation; only the constructors set it.
     */
    public final int kind;
    /**
     * The activity or sender object the branch casts back to its own type.
     */
    public final Object owner;
    /**
     * Branch input: the zip file name for 0, the recipient addresses for 1, the menu item to
     * disable while validating for 2.
     */
    public final Object payload;

    /**
     * Kind 0: customer is the activity whose session imports the file, host goes to the base task
     * with progress shown, and fileName is the archive to fetch.
     */
    public CustomerLoader(Act_NewCustomer customer, Act_NewCustomer host, String fileName) {
        super(host, ProgressMode.PROGRESS_ON);
        this.kind = 0;
        this.owner = customer;
        this.payload = fileName;
    }

    /**
     * Kind 1: values are the recipient addresses and the progress mode is the caller's choice.
     */
    public CustomerLoader(StoreOrderSend send, Act_StoreOrder order, ProgressMode progressMode, String[] values) {
        super(order, progressMode, 2132019536);
        this.kind = 1;
        this.owner = send;
        this.payload = values;
    }

    /**
     * Kind 2: the menu item is disabled for the run and re-enabled in onPostExecute; progress
     * stays off.
     */
    public CustomerLoader(Act_StoreValidate validate, MenuItem menuItem) {
        super(validate, ProgressMode.PROGRESS_OFF);
        this.kind = 2;
        this.owner = validate;
        EventLogger2.log(validate, "INFOS", "INFOS", "Creation du constructeur AsyncValidateStore",
                SessionManager.getInstance(validate.getApplicationContext()).currentUser);
        this.payload = menuItem;
    }

    @Override
    public String doInBackground(Object... params) {
        int kind = this.kind;
        Object owner = this.owner;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                {
                    String fileName = (String) payload;
                    String result;
                    try {
                        // The remote file is downloaded into the session's data directory and
                        // unpacked there, then the CSV of the same base name is imported.
                        String dataDirectory = SessionManager.getInstance(this._myContext).getDataDirectory(this._myContext);
                        String remotePath = this._myContext.getString(2132017567) + this._myContext.getString(2132017545);
                        Context context = this._myContext;
                        ExportHelper.fetchFile(context, ExportHelper.connectionSettings(context, true), remotePath, fileName, dataDirectory);
                        if (!ZipUtils.unzip(dataDirectory + fileName, dataDirectory)) {
                            // Thrown into the catch below, so a failed unzip is reported like any
                            // other error.
                            throw new Exception(this._myContext.getString(2132019962));
                        }
                        // Drops a four-character extension, e.g. "clients.zip" becomes "clients",
                        // so "clients.csv" is imported from the data directory.
                        String baseName = fileName.substring(0, fileName.length() - 4);
                        ((Act_NewCustomer) owner).session.importCustomers(dataDirectory + baseName + ".csv");
                        result = "";
                    } catch (Exception e) {
                        EventLogger2.log(this._myContext, "AsyncLoadImportShareCustomer", "ERROR", StringUtils2.stackTrace(e), SessionManager.getInstance(this._myContext).currentUser);
                        result = StringUtils2.message(e);
                    }
                    return result;
                }
            case 1:
                {
                    String[] values = (String[]) payload;
                    Act_StoreOrder activity = ((StoreOrderSend) owner).activity;
                    // sendingMail is raised only when the order has unsaved changes; it is lowered
                    // after the send on every path.
                    if (activity.orderController.modified) {
                        activity.orderController.sendingMail = true;
                    }
                    String result;
                    OrderLineEditor data = activity.orderController;
                    // The ticket is mailed with the ticket-invoice template to the chosen addresses.
                    MailConfigType mailType = MailConfigType.Facture_Ticket;
                    try {
                        // The raw invoicing model of the customer, compared as Act_StoreOrder compares it.
                        String model = activity.orderController.customerTable.field("CUSMODELINVND2").asString();
                        // This model lets sendDocumentMail render the order's own document; every other
                        // model first renders the order into a file (its document kind) and attaches it.
                        if (activity.getString(2132017701).equals(model)) {
                            result = data.sendDocumentMail(mailType, data.customerNo, values);
                        } else {
                            File[] files = new File[1];
                            // Renders the order as a PDF of its own document type; the single file
                            // is attached to the mail.
                            files[0] = new OrderPdfDocument(this._myContext, data, data.getDocumentTypeCode(), 0).generatePdf();
                            result = data.sendDocumentMail(mailType, data.customerNo, values, files);
                        }
                    } catch (Exception e) {
                        // If rendering fails, the mail is sent as sendDocumentMail builds it rather
                        // than reporting the error.
                        result = data.sendDocumentMail(mailType, data.customerNo, values);
                    }
                    // Reached after both the normal send and the fallback send, because the catch
                    // does not rethrow.
                    activity.orderController.sendingMail = false;
                    return result;
                }
            default:
                return super.doInBackground(params);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        int kind = this.kind;
        Object owner = this.owner;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                {
                    // Re-enables the notifications muted in onPreExecute, then refreshes the
                    // panel; this runs whether the import succeeded or not.
                    Act_NewCustomer customer = (Act_NewCustomer) owner;
                    customer.session.customerTable.notifyEnabled = true;
                    customer.panelController.refresh();
                    super.onPostExecute(result);
                    return;
                }
            case 1:
                {
                    StoreOrderSend send = (StoreOrderSend) owner;
                    Act_StoreOrder activity = send.activity;
                    super.onPostExecute(result);
                    // On success the recipients are stored on the order's closure record;
                    // otherwise the error message is shown after a prefix.
                    if ("".equals(result)) {
                        String[] values = (String[]) payload;
                        String joined = "";
                        // Addresses are chained with ";" through SqlBuilder.concat. A non-empty
                        // result then goes through ColumnHelper.trimChars(1, 0, …), while an empty
                        // list stores an empty string.
                        for (String value : values) {
                            joined = SqlBuilder.concat(joined, value, ";");
                        }
                        String warranty = !joined.isEmpty() ? ColumnHelper.trimChars(1, 0, joined) : joined;
                        // edit must come before the field is set, and save(true) then writes the
                        // record.
                        activity.orderController.closureTable.edit();
                        activity.orderController.closureTable.field("DEOGARANTIE").setString(warranty);
                        activity.orderController.closureTable.save(true);
                        Toast.makeText(activity.getApplicationContext(), 2132017410, Toast.LENGTH_LONG).show();
                    } else {
                        StringUtils2.showError(activity.getApplicationContext(), activity.getString(2132017407) + " : " + result);
                    }
                    SendCallback callback = send.callback;
                    if (callback != null) {
                        "".equals(result);
                        Act_StoreOrder target = callback.activity;
                        // Releases the till's busy count whether or not the send succeeded, then the
                        // screen restarts, as the till's other task callbacks do.
                        target.busyCount--;
                        target.restartActivity();
                    }
                    return;
                }
            default:
                {
                    super.onPostExecute(result);
                    ((MenuItem) payload).setEnabled(true);
                    return;
                }
        }
    }

    @Override
    public void onPreExecute() {
        int kind = this.kind;
        Object owner = this.owner;
        // Set to 1 once any payment row fails the check; it decides between the dialog and direct
        // validation.
        int mismatch = 0;
        switch (kind) {
            case 0:
                super.onPreExecute();
                ((Act_NewCustomer) owner).session.customerTable.notifyEnabled = false;
                return;
            case 2:
                {
                    super.onPreExecute();
                    ((MenuItem) this.payload).setEnabled(false);
                    Act_StoreValidate validate = (Act_StoreValidate) owner;
                    // The count being typed is committed (its field loses focus) before the totals are read.
                    validate.listView.clearFocus();
                    StoreValidation validator = validate.storeSession;
                    Resources resources = validator.resources;
                    Context context = validator.context;
                    EventLogger2.log(context, "INFOS", "INFOS", "Valider le store avec l'id  =" + validator.stateTable.column("SSTIDSTATE").intValue(), SessionManager.getInstance(context).currentUser);
                    StringBuilder builder = new StringBuilder();
                    // list every payment type whose counted total or count differs from the expected one
                    for (CursorRecord record : (ArrayList<CursorRecord>) validator.validationPaymentTable.records) {
                        double expected = record.column("SVPTOTALEXPECTING").asDouble();
                        RoundingMode mode = RoundingMode.HALF_UP;
                        // Both totals are rounded half-up to 2 decimals before the exact
                        // comparison, so 12.3449 and 12.34 both become 12.34 and match.
                        double expectedTotal = NumberFormatter.round(expected, 2, mode);
                        double countedTotal = NumberFormatter.round(record.column("SVPTOTALCOUNTING").asDouble(), 2, mode);
                        int expectedCount = record.column("SVPNBEXPECTING").asInt();
                        int countedCount = record.column("SVPNBCOUNTING").asInt();
                        String payType = record.column("SVPCODETYPEPAY").asString();
                        // Count differences are ignored for the cash payment type; only its
                        // total must match.
                        if (expectedTotal == countedTotal && (expectedCount == countedCount || payType.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment))) {
                            continue;
                        }
                        // Positive when less was counted than expected, negative when more. For
                        // example, expected 100.00 and counted 95.50 give 4.5, which selects the
                        // positive-difference label and is shown as its absolute value to 2
                        // decimals.
                        double difference = expectedTotal - countedTotal;
                        String detail = "";
                        String label;
                        if (difference < 0.0) {
                            label = resources.getString(2132021431);
                        } else if (difference > 0.0) {
                            label = resources.getString(2132021430);
                        } else {
                            // Equal totals with differing counts arrive here with no label, so
                            // only the payment's designation is listed.
                            label = "";
                        }
                        // Entries are separated by ", " with nothing before the first one.
                        if (builder.length() > 0) {
                            builder.append(", ");
                        }
                        builder.append(record.column("CPADESIGNATION").asString());
                        if (!label.isEmpty()) {
                            detail = SqlBuilder.builderOf(" (", label, " ").append(ZipUtils.formatDecimal(Math.abs(difference), 2)).append(")").toString();
                        }
                        builder.append(detail);
                        mismatch = 1;
                    }
                    // OK passes the validator to ValidateClickListener; cancel closes the dialog
                    // without validating.
                    if (mismatch != 0) {
                        String title = resources.getString(2132017738);
                        // The mismatch list fills the message's format placeholder.
                        String message = resources.getString(2132017737, builder);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(title);
                        alert.setMessage(message);
                        alert.setPositiveButton(android.R.string.ok, new ValidateClickListener(validator));
                        alert.setNegativeButton(android.R.string.cancel, null);
                        alert.show();
                    } else {
                        // No mismatch was found, so the store is validated without asking.
                        validator.validateStore();
                    }
                    return;
                }
            default:
                super.onPreExecute();
                return;
        }
    }
}
