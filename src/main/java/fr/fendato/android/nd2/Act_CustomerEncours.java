/*
 * Shows one customer's outstanding documents and payments as a selectable, expandable list, with
 * date and text filters, and opens payment dialogs for the selection. ClosureTask is started on
 * create, on each search and after each saved payment. The payment dialogs report back through the
 * FidelityChequeListener methods, which set `changed` when callerMode is non-zero. onBackPressed
 * turns `changed` into a result extra, then either closes at once or runs one of two tasks chosen
 * by a preference. In MyTPE terminal mode, onCreate adds a payment callback to the session
 * terminal and onDestroy removes it.
 */
package fr.fendato.android.nd2;

import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;

import android.app.Dialog;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import unnamed.AccessManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import unnamed.SessionManager;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DismissDialogListener;
import unnamed.CustomerRight;
import unnamed.EventLogger2;
import unnamed.DateSetListener;
import unnamed.DismissClickListener3;
import unnamed.DialogUtils;
import unnamed.EditMode;
import unnamed.EncoursListAdapter;
import unnamed.DialogClickHandler3;
import unnamed.InvoiceStatement;
import unnamed.DialogClickListener4;
import unnamed.ClosureTask;
import unnamed.CustomerEncoursHolder;
import unnamed.CustomerEncoursRef;
import unnamed.PaymentEditor;
import unnamed.PaymentDialog;
import unnamed.FidelityChequeListener;
import unnamed.PaymentProgressDialog;
import unnamed.PaymentType;
import unnamed.ProgressMode;
import unnamed.DatabaseHelper;
import unnamed.CustomerEncoursTask;
import unnamed.SyncEncoursTask;
import unnamed.PaymentCallback;
import unnamed.TpeMode;
import unnamed.ViewUtils2;

/**
 * Lists open invoices and payments for one customer and opens payment dialogs for them; implements
 * FidelityChequeListener so each dialog reports back here.
 */
public class Act_CustomerEncours extends BaseActivity implements View.OnClickListener, FidelityChequeListener {
    public static final int DEFAULT_STATE;
    public Act_CustomerEncours activity;
    public PaymentDialog paymentDialog;
    public PaymentProgressDialog progressDialog;
    public PaymentCallback paymentCallback;
    public String resultMessage;
    public InvoiceStatement encoursData;
    public PaymentEditor paymentData;
    public EncoursListAdapter adapter;
    /**
     * Value written to the SELECTION column on the next toggleSelectAll; the toggle flips it
     * afterwards, so calls alternate between unchecking and checking.
     */
    public boolean selectAll;
    public TextView totalView;
    public DecimalFormat amountFormat;
    public int customerNumber;
    public boolean dataLoaded;
    public boolean syncOnExit;
    public EditText dateFromEdit;
    public EditText dateToEdit;
    public EditText filterEdit;
    public LinearLayout rootLayout;
    public LinearLayout filterLayout;
    /**
     * Starts true and is flipped before use, so the first toggleExpandAll collapses the top level
     * groups.
     */
    public boolean expanded = true;
    /**
     * Holds the LISTINVOICE entry of the selection info, copied each time a payment dialog is
     * opened for insertion.
     */
    public String invoiceList = "";
    /**
     * Set by the dialog callbacks only when callerMode is non-zero; onBackPressed reports it to
     * the caller and clears it.
     */
    public boolean changed = false;
    /**
     * Read from the intent extras; at 0 the callbacks leave `changed` alone, and back closes
     * directly unless syncOnExit is set.
     */
    public int callerMode = 0;
    /**
     * True after the TYPE_PL entry point was chosen and false after the TYPE_PNL one; it is set
     * before the access check, so it changes even when access is refused.
     */
    public boolean literate = false;
    // Read after a load: when set, the rows are collapsed again (set by no screen in the tree).
    public boolean containsErrorSelection;
    // The payment editor's hooks for this screen (ClosureTask hands them on): the payment limit
    // check reads the balance shown here, a change resets it.
    public final CustomerEncoursHolder encoursHolder = new CustomerEncoursHolder(this, 0);
    public final CustomerEncoursRef encoursRef = new CustomerEncoursRef(this, 0);

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Order matters here: the progress dialog goes first, then the current payment row is saved
     * with save(true) before onPaymentSaved starts ClosureTask, and the payment dialog is
     * dismissed last. Only a dialog stored in the paymentDialog field is dismissed; a null field
     * is skipped.
     */
    public static void closePaymentDialogs(Act_CustomerEncours encours) {
        Dialog progressDialog = encours.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        encours.paymentData.paymentTable.save(true);
        encours.onPaymentSaved();
        Dialog paymentDialog = encours.paymentDialog;
        if (paymentDialog != null) {
            paymentDialog.dismiss();
        }
    }

    @Override
    public final void onPaymentDeleted(int paymentNumber) {
        if (callerMode != 0) {
            changed = true;
        }
        if (paymentData.paymentTable.locate(new String[]{"PAYNUMPAYMENT"}, new String[]{String.valueOf(paymentNumber)})) {
            paymentData.paymentTable.delete();
        }
    }

    @Override
    public final void onPaymentSaved() {
        if (callerMode != 0) {
            changed = true;
        }
        new ClosureTask(this, this, ProgressMode.PROGRESS_ON).execute("");
    }

    @Override
    public final void onPaymentCancelled() {
        if (callerMode != 0) {
            changed = true;
        }
    }

    @Override
    public final void onPaymentSelected(int paymentNumber) {
        if (callerMode != 0) {
            changed = true;
        }
        if (this.paymentData.paymentTable.locate(new String[]{"PAYNUMPAYMENT"}, new String[]{String.valueOf(paymentNumber)})) {
            this.paymentData.refreshBalances(false, true, 0.0);
            String type = encoursData.dueTable.fieldByName("TYPE").asString();
            PaymentEditor data = this.paymentData;
            EditMode mode = EditMode.EDIT;
            PaymentType paymentType = PaymentType.TYPE_PNL;
            if (type.equals(getString(2132017206))) {
                paymentType = PaymentType.TYPE_PL;
            } else {
                type.equals(getString(2132017207));
            }
            PaymentDialog dialog = new PaymentDialog(this, data, mode, paymentType);
            dialog.paymentListener = this;
            dialog.show();
        }
    }

    /**
     * Walks the due table from row 0 to its end. Only rows whose TYPE equals dueLabel or
     * paymentLabel are edited and saved one at a time; other rows keep their selection. The total
     * and the list are then refreshed.
     */
    public final void toggleSelectAll() {
        InvoiceStatement data = this.encoursData;
        boolean select = this.selectAll;
        data.dueTable.moveTo(0);
        while (!data.dueTable.isEof()) {
            String type = data.dueTable.fieldByName("TYPE").asString();
            // only the selectable document types are (un)checked
            if (type.equals(data.dueLabel) || type.equals(data.paymentLabel)) {
                data.dueTable.edit();
                data.dueTable.fieldByName("SELECTION").setBoolean(select);
                data.dueTable.save(true);
            }
            data.dueTable.next();
        }
        adapter.refreshTotal();
        adapter.notifyDataSetChanged();
        this.selectAll ^= true;
    }

    /**
     * The new value of `expanded` is the target state. Only LEVEL 1 rows whose EXPANDED flag
     * differs from it are toggled, so rows already in the target state are left alone. For
     * example, with the target false, an expanded group is collapsed and a collapsed one is not
     * touched.
     */
    public final void toggleExpandAll() {
        boolean expand = expanded ^= true;
        EncoursListAdapter adapter = this.adapter;
        adapter.dataSet.moveTo(0);
        while (!adapter.dataSet.isEof()) {
            int level = adapter.dataSet.fieldByName("LEVEL").asInteger();
            boolean isExpanded = adapter.dataSet.fieldByName("EXPANDED").asBoolean();
            // only top level groups are expanded or collapsed
            if (level == 1 && isExpanded != expand) {
                adapter.toggleExpanded();
            }
            adapter.dataSet.next();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra(getString(2132017464), true);
            setResult(RESULT_OK, intent);
            changed = false;
        }
        // A screen opened with callerMode 0 and without the sync extra closes here with no task.
        if (callerMode == 0 && !syncOnExit) {
            AppUtils.closeActivity(this);
            return;
        }
        // The preference defaults to "1". With "1" the sync task runs and with "2" the customer
        // task runs; any other value starts no task and does not close the activity here.
        String mode = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(2132020640), "1");
        if (mode.equals("1")) {
            new SyncEncoursTask(this, this, ProgressMode.PROGRESS_ON, customerNumber).execute();
            return;
        }
        if (mode.equals("2")) {
            new CustomerEncoursTask(this, this, customerNumber).execute();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // TYPE_PL entry point. After the access check, three conditions are tested in order, and
        // each failure shows its own message under the same title. The INVSELECTED flag must be
        // "true", the SAMESOCAUX flag must be "true", and the computed balance must be non-zero.
        // INVNOSOCAUX is parsed as an int for the dialog's selectedIndex, so a non-numeric value
        // throws.
        if (id == 2131428655) {
            literate = true;
            if (AccessManager.getInstance(this).requireAccess(CustomerRight.Customer_EncoursLiterate)) {
                HashMap selection = encoursData.getSelectionInfo();
                if (String.valueOf(true).equals(selection.get("INVSELECTED"))) {
                    if (String.valueOf(true).equals(selection.get("SAMESOCAUX"))) {
                        double amount = encoursData.computeBalance();
                        if (amount != 0.0) {
                            paymentData.refreshBalances(true, false, amount);
                            PaymentDialog dialog = new PaymentDialog(this, paymentData, EditMode.INSERT, PaymentType.TYPE_PL);
                            invoiceList = (String) selection.get("LISTINVOICE");
                            dialog.selectedIndex = Integer.parseInt((String) selection.get("INVNOSOCAUX"));
                            dialog.paymentListener = this;
                            String title = dialog.titleText = getString(2132017602);
                            dialog.titleView.setText(title);
                            dialog.show();
                            return;
                        }
                        String message = getString(2132017858);
                        DialogUtils.showMessage(this, getString(2132019661), message);
                        return;
                    }
                    String message = getString(2132017862);
                    DialogUtils.showMessage(this, getString(2132019661), message);
                    return;
                }
                String message = getString(2132017861);
                DialogUtils.showMessage(this, getString(2132019661), message);
                return;
            }
        } else if (id == 2131428656) {
            // TYPE_PNL entry point. It runs no selection checks, so it opens even when nothing is
            // selected or the balance is zero.
            HashMap selection = encoursData.getSelectionInfo();
            literate = false;
            if (AccessManager.getInstance(this).requireAccess(CustomerRight.Customer_EncoursNotLiterate)) {
                double amount = encoursData.computeBalance();
                paymentData.refreshBalances(true, false, amount);
                PaymentDialog dialog = new PaymentDialog(this, paymentData, EditMode.INSERT, PaymentType.TYPE_PNL);
                invoiceList = (String) selection.get("LISTINVOICE");
                dialog.paymentListener = this;
                String title = dialog.titleText = getString(2132017603);
                dialog.titleView.setText(title);
                dialog.show();
                return;
            }
        } else {
            if (id == 2131428652) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(2132017968);
                builder.setMessage(2132019900);
                builder.setPositiveButton(2132018878, new DialogClickHandler3(this, 0));
                builder.setNegativeButton(2132018847, new DismissClickListener3(1));
                builder.show();
                return;
            }
            // Both date fields share setDate, which casts the clicked view to EditText.
            if (id == 2131427944 || id == 2131427945) {
                setDate(view);
                return;
            }
            if (id == 2131427430) {
                dateFromEdit.setText("");
                return;
            }
            if (id == 2131427429) {
                dateToEdit.setText("");
                return;
            }
            // Clears both dates and the text filter without reloading; the list changes only when
            // a search is run.
            if (id == 2131427428) {
                dateFromEdit.setText("");
                dateToEdit.setText("");
                filterEdit.setText("");
                return;
            }
            if (id == 2131427447) {
                onSearch(view);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The session theme is applied before super.onCreate so the layout is inflated with it.
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(bundle);
        activity = this;
        // Two decimals with US symbols, so the separator is always a period: 12.5 gives "12.50"
        // and 0.5 gives ".50".
        amountFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        BaseBundle extras = getIntent().getExtras();
        // Without extras, customerNumber stays 0 and the action bar is left unconfigured, but
        // ClosureTask still runs.
        if (extras != null) {
            customerNumber = extras.getInt(getString(2132017477));
            syncOnExit = extras.getBoolean(getString(2132017466));
            callerMode = extras.getInt(getString(2132017462));
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setSubtitle(2132017603);
                supportActionBar.setTitle(EventLogger2.getCustomerDisplayName(activity, customerNumber));
            }
        }
        new ClosureTask(this, this, ProgressMode.PROGRESS_ON).execute();
        // In MyTPE mode, the callback is added to the shared terminal and the activity is bound as
        // its listener; onDestroy removes the callback again.
        if (SessionManager.getInstance(activity).terminalMode == TpeMode.MyTPE) {
            paymentCallback = new PaymentCallback(this, getApplicationContext(), 0);
            SessionManager.getInstance(activity).terminal.addCallback(paymentCallback);
            SessionManager.getInstance(activity).terminal.bindListener(this);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131755012, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        DatabaseHelper.closeAll(encoursData, paymentData);
        // The session's terminal outlives this screen: the screen's payment callback leaves it
        // (the settings hand the callbacks on to a new terminal, none when the type is none).
        if (paymentCallback != null && SessionManager.getInstance(this).terminal != null) {
            SessionManager.getInstance(this).terminal.callbacks.remove(paymentCallback);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        encoursData.getSelectionInfo();
        int itemId = item.getItemId();
        // The home arrow goes through onBackPressed, so it returns the same result and runs the
        // same exit tasks as the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == 2131428072) {
            toggleSelectAll();
            // The title is chosen from the flag after it has been flipped, so it names the action
            // the next tap will perform.
            item.setTitle(selectAll ? 2132017197 : 2132017202);
            return true;
        }
        if (itemId == 2131428073) {
            toggleExpandAll();
            item.setTitle(expanded ? 2132017192 : 2132017188);
            return true;
        }
        // Same as the TYPE_PNL button, except that the dialog is kept in paymentDialog, where
        // closePaymentDialogs can dismiss it.
        if (itemId == 2131428451) {
            HashMap selection = encoursData.getSelectionInfo();
            literate = false;
            if (AccessManager.getInstance(this).requireAccess(CustomerRight.Customer_EncoursNotLiterate)) {
                double amount = encoursData.computeBalance();
                paymentData.refreshBalances(true, false, amount);
                paymentDialog = new PaymentDialog(this, paymentData, EditMode.INSERT, PaymentType.TYPE_PNL);
                invoiceList = (String) selection.get("LISTINVOICE");
                PaymentDialog dialog = paymentDialog;
                dialog.paymentListener = this;
                String title = dialog.titleText = getString(2132017603);
                dialog.titleView.setText(title);
                paymentDialog.show();
                return true;
            }
        } else {
            if (itemId != 2131428450) {
                if (itemId == 2131428449) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(2132017968);
                    builder.setMessage(2132019900);
                    builder.setPositiveButton(2132018878, new DialogClickListener4(this, 0));
                    builder.setNegativeButton(2132018847, new DismissDialogListener());
                    builder.show();
                    return true;
                }
                if (itemId == 2131428074) {
                    View layout = this.filterLayout;
                    if (layout.getVisibility() == View.GONE) {
                        layout.setVisibility(View.VISIBLE);
                        return true;
                    }
                    layout.setVisibility(View.GONE);
                    return true;
                }
                return super.onOptionsItemSelected(item);
            }
            // Same checks and messages as the TYPE_PL button; the dialog is kept in paymentDialog.
            literate = true;
            if (AccessManager.getInstance(this).requireAccess(CustomerRight.Customer_EncoursLiterate)) {
                HashMap selection = encoursData.getSelectionInfo();
                if (String.valueOf(true).equals(selection.get("INVSELECTED"))) {
                    if (String.valueOf(true).equals(selection.get("SAMESOCAUX"))) {
                        double amount = encoursData.computeBalance();
                        if (amount != 0.0) {
                            paymentData.refreshBalances(true, false, amount);
                            paymentDialog = new PaymentDialog(this, paymentData, EditMode.INSERT, PaymentType.TYPE_PL);
                            invoiceList = (String) selection.get("LISTINVOICE");
                            int auxCompanyNumber = Integer.parseInt((String) selection.get("INVNOSOCAUX"));
                            PaymentDialog dialog = paymentDialog;
                            dialog.selectedIndex = auxCompanyNumber;
                            dialog.paymentListener = this;
                            String title = dialog.titleText = getString(2132017602);
                            dialog.titleView.setText(title);
                            paymentDialog.show();
                            return true;
                        }
                        String message = getString(2132017858);
                        DialogUtils.showMessage(this, getString(2132019661), message);
                        return true;
                    }
                    String message = getString(2132017862);
                    DialogUtils.showMessage(this, getString(2132019661), message);
                    return true;
                }
                String message = getString(2132017861);
                DialogUtils.showMessage(this, getString(2132019661), message);
                return true;
            }
        }
        // Also reached when an access check fails, so a refused item still counts as handled.
        return true;
    }

    public void onSearch(View view) {
        // Letting the root layout take focus in touch mode gives the cleared edit fields somewhere
        // for focus to move, before the keyboard is hidden and the list reloaded.
        rootLayout.setFocusableInTouchMode(true);
        if (dateFromEdit.isFocused()) {
            dateFromEdit.clearFocus();
        }
        if (dateToEdit.isFocused()) {
            dateToEdit.clearFocus();
        }
        if (filterEdit.isFocused()) {
            filterEdit.clearFocus();
        }
        ViewUtils2.hideKeyboard(this, view);
        new ClosureTask(this, this, ProgressMode.PROGRESS_ON).execute("");
    }

    public void setDate(View view) {
        EditText text = (EditText) view;
        // parsed date parts: day, month, year
        int[] date = AppUtils.parseDate(text.getText().toString());
        // The picker's month is zero-based, so one is subtracted: day 15 and month 3 open the
        // picker on month index 2, day 15.
        new CustomDialogDatePicker(this, new DateSetListener(text, 0), date[2], date[1] - 1, date[0]).show();
    }
}
