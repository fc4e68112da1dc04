/*
 * Collects a customer's signature, acceptance of terms and club and newsletter choices in a
 * non-cancelable dialog, and save persists them. setup binds the views and shows sections
 * according to the session's ERP type, its signature module access and the two flags; save reads
 * those same views afterwards. With signatureRequired, the signature image is stored under a newly
 * appended document row. In update mode, the choices go to the CUSTOMER table, new field names are
 * logged in CUSTOMERUPDATEFIELDS, the in-memory customer record is updated, and, when a signature
 * is needed, a consent task carrying the signature image is created.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class SignatureDialog extends Dialog {

    /**
     * Takes the context, the customer table, the document table and both flags from the editor,
     * and builds the dialog through setup.
     */
    public SignatureDialog(OrderLineEditor criteriaSource) {
        super(criteriaSource.context);
        setup(criteriaSource.context, criteriaSource.customerTable, criteriaSource.articleLineTable2, criteriaSource.isSignatureRequired(), criteriaSource.isUpdateMode());
    }

    /**
     * Validates in a fixed order and throws an Exception whose message is the localized error
     * text; nothing is written if any check before the document append fails.
     */
    public static void save(SignatureDialog dialog) throws Exception {
        String signaturePath;
        // An empty pad is rejected whenever isSignatureNeeded is true, even when signatureRequired
        // is false.
        if (dialog.signaturePad.isEmpty() && dialog.isSignatureNeeded()) {
            throw new Exception(dialog.context.getString(R.string.ERP_NOSIGNATURE));
        }
        if (dialog.signatureRequired) {
            if (!dialog.acceptCheckBox.isChecked()) {
                throw new Exception(dialog.context.getString(R.string.MSG_ACCEPTTERMS));
            }
            if (dialog.documentRecord == null) {
                throw new Exception(dialog.context.getString(R.string.ERP_NODOCDIR));
            }
            if (dialog.signaturePad.isEmpty()) {
                throw new Exception(dialog.context.getString(R.string.ERP_NOSIGNATURE));
            }
            // The freshly appended document row supplies, through DOCNOMFICHIER and
            // DOCCHEMINACCES, the file name and the folder used for the bitmap.
            dialog.documentRecord.append();
            String documentName = dialog.documentRecord.getField("DOCNOMFICHIER").getString();
            int extensionIndex = documentName.lastIndexOf('.');
            // The base name drops the extension: "sign.png" gives "sign", while "sign" or ".png"
            // gives an empty string, because lastIndexOf returns -1 or 0.
            String name = extensionIndex > 0 ? documentName.substring(0, extensionIndex) : "";
            StringUtils2.saveBitmap(dialog.signaturePad.getSignatureBitmap(), dialog.documentRecord.getField("DOCCHEMINACCES").getString(), name, true, 97);
            dialog.documentRecord.save(true);
        }
        if (dialog.updateMode) {
            // Checkbox states are stored as 1 or 0, and both choices are stamped with today's date
            // as yyyy-MM-dd.
            int clubValue = dialog.clubCheckBox.isChecked() ? 1 : 0;
            int newsletterValue = dialog.newsletterCheckBox.isChecked() ? 1 : 0;
            int customerId = dialog.customerRecord.getField("CUSNOCUSTOMER").getInt();
            String currentDate = DateUtils.formatDate(LocalDateTime.now(), "yyyy-MM-dd");
            ContentValues contentValues = new ContentValues();
            // Club fields are written only while the club checkbox is visible, which setup allows
            // only for the Id400 ERP type.
            if (dialog.clubCheckBox.getVisibility() == View.VISIBLE) {
                contentValues.put("CUSCLUBFIDELITE", clubValue);
                contentValues.put("CUSDATECLUBFIDELITE", currentDate);
            }
            contentValues.put("CUSNEWSLETTER", newsletterValue);
            contentValues.put("CUSDATENEWSLETTER", currentDate);
            // CUSNEEDEXPORT is forced to 1 on each update, and it is kept out of the field log
            // below.
            contentValues.put("CUSNEEDEXPORT", 1);
            SQLiteDatabase database = DatabaseProvider.getDatabase(dialog.context);
            database.update("CUSTOMER", contentValues, "CUSNOCUSTOMER = ?", new String[]{String.valueOf(customerId)});
            ArrayList<String> existingFields = new ArrayList<>();
            // Reads the field names already logged for this customer, so that each name is
            // inserted into CUSTOMERUPDATEFIELDS at most once.
            String query = SqlBuilder.buildWithCustomerId(customerId, "SELECT CUSUPDFIELDFIELDNAME FROM CUSTOMERUPDATEFIELDS WHERE CUSUPDFIELDNOCUSTOMER = ");
            Cursor cursor = DatabaseProvider.getDatabase(dialog.context).rawQuery(query, null);
            // On a read failure the cursor is closed, any close error is attached as suppressed,
            // and the original error is rethrown; the normal path closes the cursor after the
            // loop.
            try {
                // For an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop adds nothing.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    existingFields.add(cursor.getString(cursor.getColumnIndex("CUSUPDFIELDFIELDNAME")));
                    cursor.moveToNext();
                }
            } catch (Throwable closeThrowable) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable throwable) {
                        closeThrowable.addSuppressed(throwable);
                    }
                }
                throw closeThrowable;
            }
            cursor.close();
            ArrayList<String> fieldsToInsert = new ArrayList<>();
            // Only keys put into contentValues above can be logged; for example, with the club box
            // hidden and CUSNEWSLETTER already logged, only CUSDATENEWSLETTER is inserted.
            for (String fieldName : contentValues.keySet()) {
                if (!existingFields.contains(fieldName) && !fieldName.equals("CUSNEEDEXPORT")) {
                    fieldsToInsert.add(fieldName);
                }
            }
            if (!fieldsToInsert.isEmpty()) {
                DatabaseHelper databaseHelper = new SequenceHelper(dialog.context);
                SQLiteDatabase database2 = DatabaseProvider.getDatabase(dialog.context);
                // All log rows for this save go in one transaction.
                database2.beginTransaction();
                for (String fieldName : fieldsToInsert) {
                    // Each row's key comes from nextSecureId for the CUSTOMERUPDATEFIELDS table
                    // and the CUSUPDFIELDNO column, given the current user's name.
                    int sequenceId = databaseHelper.nextSecureId("CUSTOMERUPDATEFIELDS", "CUSUPDFIELDNO", SessionManager.getInstance(dialog.context).currentUser.name);
                    ContentValues values = new ContentValues();
                    values.put("CUSUPDFIELDNO", sequenceId);
                    values.put("CUSUPDFIELDNOCUSTOMER", customerId);
                    values.put("CUSUPDFIELDFIELDNAME", fieldName);
                    database2.insert("CUSTOMERUPDATEFIELDS", null, values);
                }
                database2.setTransactionSuccessful();
                database2.endTransaction();
            }
            ClientDataSet customerRecord = dialog.customerRecord;
            // Only a record in BROWSE is switched with edit(); in any other state its fields are
            // set as they are.
            if (customerRecord.state == EditMode.BROWSE) {
                customerRecord.edit();
            }
            // The in-memory record gets the same values as the database row, with the club fields
            // again only when the checkbox is visible.
            if (dialog.clubCheckBox.getVisibility() == View.VISIBLE) {
                dialog.customerRecord.getField("CUSCLUBFIDELITE").setInt(clubValue);
                dialog.customerRecord.getField("CUSDATECLUBFIDELITE").setString(currentDate);
            }
            dialog.customerRecord.getField("CUSNEWSLETTER").setInt(newsletterValue);
            dialog.customerRecord.getField("CUSDATENEWSLETTER").setString(currentDate);
            dialog.customerRecord.getField("CUSNEEDEXPORT").setInt(1);
            if (dialog.isSignatureNeeded()) {
                if (dialog.signaturePad.isEmpty()) {
                    throw new Exception(dialog.context.getString(R.string.ERP_NOSIGNATURE));
                }
                SessionManager sessionManager = SessionManager.getInstance(dialog.context);
                // The task text states each choice as the literal Oui or Non.
                String clubStatus = dialog.clubCheckBox.isChecked() ? "Oui" : "Non";
                String newsletterStatus = dialog.newsletterCheckBox.isChecked() ? "Oui" : "Non";
                StringBuilder taskText = new StringBuilder("Signature client pour réglementation RGPD:\n\n ");
                // The club line appears only for Id400, which matches when the club checkbox is
                // shown.
                if (sessionManager.erpType == ErpSystem.Id400) {
                    taskText.append("-");
                    ColumnRegistry.append4(taskText, sessionManager.settings.clubLabel, ": ", clubStatus, "\n");
                }
                taskText.append("-").append(sessionManager.settings.newsletterLabel).append(": ").append(newsletterStatus).append("\n").append("-Le: ").append(DateUtils.currentDateTime());
                int customerId2 = dialog.customerRecord.getField("CUSNOCUSTOMER").getInt();
                // A task controller for this customer gets a new task row with the consent
                // subject, the text built above and category 1, plus a new document row whose file
                // name and folder place the signature image, named as in the first branch.
                TaskListController taskController = new TaskListController(dialog.context, customerId2);
                taskController.tasksTable.append();
                taskController.tasksTable.getField("TASSUBJECT").setString(dialog.context.getString(R.string.RST_CONSENTOBTAINED));
                taskController.tasksTable.getField("TASTEXT").setString(taskText.toString());
                taskController.tasksTable.getField("TASCATEGORY").setInt(1);
                taskController.documentTable.append();
                signaturePath = taskController.documentTable.getField("DOCNOMFICHIER").getString();
                int extensionMarker = signaturePath.lastIndexOf('.');
                String baseName = extensionMarker > 0 ? signaturePath.substring(0, extensionMarker) : "";
                StringUtils2.saveBitmap(dialog.signaturePad.getSignatureBitmap(), taskController.documentTable.getField("DOCCHEMINACCES").getString(), baseName, true, 97);
                taskController.tasksTable.save(true);
                DatabaseHelper.release(taskController);
            }
        }
    }

    /**
     * Must run before save or sendEmail, since it assigns the context, records, flags and views
     * that they read.
     */
    public final void setup(Context context, ClientDataSet customer, ClientDataSet document, boolean signatureRequired, boolean updateMode) {
        // The no-title feature has to be requested before setContentView, which Android enforces
        // at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and touches outside the dialog do not close it.
        setCancelable(false);
        setContentView(R.layout.popup_address_newordersignatureaddress);
        // context and signatureRequired are assigned before isSignatureNeeded is called below,
        // because that method reads both.
        this.context = context;
        this.customerRecord = customer;
        this.documentRecord = document;
        this.updateMode = updateMode;
        this.signatureRequired = signatureRequired;
        this.backButton = findViewById(R.id.btnThumbnails);
        this.cancelButton = findViewById(R.id.btnClose);
        this.signaturePad = findViewById(R.id.dialog_newordersignatureaddress_signaturepad);
        LinearLayout signatureFrame = findViewById(R.id.dialog_signaturepad_frame);
        // The signature pad frame is hidden when no signature is needed; save then skips its
        // empty-pad checks.
        if (!isSignatureNeeded()) {
            signatureFrame.setVisibility(View.GONE);
        }
        this.clubCheckBox = findViewById(R.id.dialog_newordersignatureaddress_CUSCLUBFIDELITE);
        this.newsletterCheckBox = findViewById(R.id.dialog_newordersignatureaddress_CUSNEWSLETTER);
        this.dateField = findViewById(R.id.NOSSIGNADD_DATE);
        this.optInLayout = findViewById(R.id.dialog_newordersignatureaddress_newsletter_optin_layout);
        this.signatureLayout = findViewById(R.id.dialog_newordersignatureaddress_signature_layout);
        this.rgpdLayout = findViewById(R.id.dialog_newordersignatureaddress_rgpd_layout);
        this.consentLayout = findViewById(R.id.dialog_newordersignatureaddress_newsletter_layout);
        EditText email = findViewById(R.id.dialog_newordersignatureaddress_email);
        this.acceptCheckBox = findViewById(R.id.dialog_newordersignatureaddress_accept);
        this.confirmButton = findViewById(R.id.btnVAL);
        // The email field is only prefilled from CUSEMAIL; save does not read it back.
        email.setText(this.customerRecord.getField("CUSEMAIL").getString());
        this.clearSignatureButton = findViewById(R.id.dialog_toppanel_backbutton);
        this.clubCheckBox.setText(SessionManager.getInstance(this.context).settings.clubLabel);
        this.newsletterCheckBox.setText(SessionManager.getInstance(this.context).settings.newsletterLabel);
        // The club checkbox stays visible only for Id400, and save uses that visibility to decide
        // whether club fields are written.
        if (SessionManager.getInstance(this.context).erpType != ErpSystem.Id400) {
            this.clubCheckBox.setVisibility(View.GONE);
        }
        // The opt-in section shows only in update mode, the only mode in which save writes the
        // club and newsletter choices.
        if (this.updateMode) {
            this.optInLayout.setVisibility(View.VISIBLE);
        } else {
            this.optInLayout.setVisibility(View.GONE);
        }
        // The signature, RGPD and consent sections are shown or hidden together according to
        // signatureRequired.
        if (this.signatureRequired) {
            this.signatureLayout.setVisibility(View.VISIBLE);
            this.rgpdLayout.setVisibility(View.VISIBLE);
            this.consentLayout.setVisibility(View.VISIBLE);
        } else {
            this.signatureLayout.setVisibility(View.GONE);
            this.rgpdLayout.setVisibility(View.GONE);
            this.consentLayout.setVisibility(View.GONE);
        }
        Calendar nextDate = Calendar.getInstance();
        // The offset is a resource string parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        int daysToAdd = Integer.parseInt(this.context.getResources().getString(R.string.NUM_DAYDELAYINVOICING));
        nextDate.add(Calendar.DAY_OF_MONTH, daysToAdd);
        // A date falling on a Sunday moves to the next day
        if (nextDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // For example, a Friday plus 2 days lands on a Sunday, so the date shown becomes the
            // Monday.
            nextDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        String formattedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(nextDate.getTime());
        this.dateField.setText(formattedDate);
        this.dateField.setOnClickListener(new ClickHandler(this, 2));
        this.confirmButton.setOnClickListener(new DismissClickListener(this, 5));
        this.cancelButton.setOnClickListener(new ItemClickListener(this, 6));
        this.backButton.setOnClickListener(new ActionClickListener(this, 4));
        this.confirmButton.setOnClickListener(new LabelClickListener(this, 9));
        this.clearSignatureButton.setOnClickListener(new DialogClickListener2(this, 6));
    }

    /**
     * Opens a file chooser on the session's export file when that file exists; otherwise shows a
     * long toast saying there is no file to export.
     */
    public final void sendEmail() {
        String path = SessionManager.getInstance(this.context).getExportFilePath(this.context);
        if (FileUtils.fileExists(path)) {
            fr.ralrevex.android.fwk.utilitaires.Utils.openFileChooser(this.context, path);
        } else {
            Toast.makeText(this.context.getApplicationContext(), R.string.MSG_NOFILETOEXPORT, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A signature counts as needed when the session's ERP type is Id400, when signature module
     * access is enabled, or when signatureRequired is set.
     */
    public final boolean isSignatureNeeded() {
        return SessionManager.getInstance(this.context).erpType == ErpSystem.Id400 || SessionManager.getInstance(this.context).moduleAccess.signatureAccess.enabled || this.signatureRequired;
    }

    /**
     * Builds the dialog without setup, so every view, record and flag field stays unset.
     */
    public SignatureDialog(Context context) {
        super(context);
    }

    public SignaturePad signaturePad;
    public boolean signatureRequired;
    public ClientDataSet documentRecord;
    public ClientDataSet customerRecord;
    public LinearLayout optInLayout;
    public LinearLayout signatureLayout;
    public LinearLayout rgpdLayout;
    public LinearLayout consentLayout;
    public Context context;
    public EditText dateField;
    public CheckBox clubCheckBox;
    public CheckBox newsletterCheckBox;
    public CheckBox acceptCheckBox;
    public Button confirmButton;
    public ImageButton backButton;
    public ImageButton cancelButton;
    public ImageButton clearSignatureButton;
    public boolean updateMode;
    public ScreenRefreshListener documentHandler;
}
