/*
 * Shows a dialog in which the user picks the email addresses to send to for one customer. The
 * constructor builds a two-column dataset in a MailRecipientStore, holding a selection flag and an
 * address. It may fill that dataset with a SQL query over the CUSTOMER and CORRES tables, shaped
 * by the delivery preferences, and binds it to the list. Typed addresses are appended through the
 * field's end icon or the confirm button. Confirm passes every selected address to the listener
 * and dismisses the dialog. Cancel notifies the listener and cancels. The store is released when
 * the window detaches.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import fr.fendato.android.nd2.Act_Preferences_Delivery;

import java.util.ArrayList;
import java.util.Iterator;

public final class EmailRecipientDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional: when null, confirm and cancel still close the dialog but report nothing.
     */
    public CoroutineUtils listener;
    public final EditText emailInput;
    public final TextInputLayout emailLayout;
    public final MailRecipientStore recipientStore;
    public final TextView statusText;

    public EmailRecipientDialog(Context context, int customerNumber, boolean customerNeedsDelivery) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(2131624104);
        setCanceledOnTouchOutside(true);
        ((Button) findViewById(2131427721)).setOnClickListener(this);
        ((Button) findViewById(2131427722)).setOnClickListener(this);
        this.emailLayout = (TextInputLayout) findViewById(2131430242);
        this.emailInput = (EditText) findViewById(2131427982);
        ListView listView = (ListView) findViewById(2131428127);
        this.statusText = (TextView) findViewById(2131428056);
        this.recipientStore = new MailRecipientStore(context);
        // Rows are only loaded when the customer differs from the shop's counter customer (the
        // till's default one, CommonUtils.isCurrentCustomer); otherwise the list stays as the store holds it.
        boolean customerChanged = !CommonUtils.isCurrentCustomer(getContext(), customerNumber);
        MailRecipientStore store = this.recipientStore;
        final int targetCustomer = customerNumber;
        // The two columns are declared only when the store has no dataset yet, so a reused dataset
        // keeps its fields and rows.
        if (store.dataSet == null) {
            ClientDataSet clientDataSet = new ClientDataSet(context);
            store.dataSet = clientDataSet;
            clientDataSet.fields.add(new ColumnDef("IsmailSelected", ColumnType.dtfBoolean));
            store.dataSet.fields.add(new ColumnDef("mail", ColumnType.dtfString));
        }
        if (customerNeedsDelivery) {
            if (customerChanged) {
                String selectTemplate = " SELECT DISTINCT CUSNOCUSTOMER, CUSEMAIL as mail, 1 as IsmailSelected FROM CUSTOMER WHERE CUSNOCUSTOMER = '%s' AND mail <> ''";
                // Whether the customer's own address is queried; the default is true when the
                // preference is unset.
                boolean includeCustomerMail = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132020415), true);
                // Which correspondent function to include, "Tous" by default; "Aucun" excludes
                // correspondents entirely.
                String correspondentFunction = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132020413), Act_Preferences_Delivery.Selection.Tous.toString());
                String selectQuery = "";
                if (includeCustomerMail) {
                    selectQuery = "" + String.format(selectTemplate, targetCustomer);
                }
                // UNION is added only when both halves will exist; with the customer mail off and
                // "Tous", the query is the CORRES select alone.
                if (!selectQuery.equals("") && !correspondentFunction.equals(Act_Preferences_Delivery.Selection.Aucun.toString())) {
                    selectQuery = selectQuery + " UNION ";
                }
                if (correspondentFunction.equals(Act_Preferences_Delivery.Selection.Tous.toString())) {
                    selectQuery = selectQuery + " SELECT DISTINCT CORNOCUSTOMER ,COREMAIL  as mail, 1 as IsmailSelected FROM CORRES WHERE CORNOCUSTOMER = '" + targetCustomer + "' AND mail <> ''";
                } else if (!correspondentFunction.equals(Act_Preferences_Delivery.Selection.Aucun.toString())) {
                    // Quotes in the function name are doubled so the value stays inside its SQL
                    // string literal.
                    selectQuery = selectQuery + " SELECT DISTINCT CORNOCUSTOMER ,COREMAIL  as mail, 1 as IsmailSelected FROM CORRES  WHERE CORNOCUSTOMER = '" + targetCustomer + "' AND CORFUNCTION ='" + correspondentFunction.replace("'", "''") + "' AND mail <> ''";
                }
                // With the customer mail off and "Aucun", the query is empty and the dataset is
                // not opened.
                if (!selectQuery.equals("")) {
                    store.dataSet.open(selectQuery);
                }
            }
        } else if (customerChanged) {
            // Without delivery, the list unions the customer's main address, its CUSEMAILFLETIQ
            // address and every correspondent address.
            String query = "SELECT DISTINCT CUSNOCUSTOMER, CUSEMAIL as mail, 1 as IsmailSelected FROM CUSTOMER WHERE CUSNOCUSTOMER = '" + targetCustomer + "' AND mail <> '' UNION SELECT DISTINCT CUSNOCUSTOMER, CUSEMAILFLETIQ as mail, 1 as IsmailSelected FROM CUSTOMER WHERE CUSNOCUSTOMER = '" + targetCustomer + "' AND mail <> '' UNION SELECT DISTINCT CORNOCUSTOMER ,COREMAIL  as mail, 1 as IsmailSelected FROM CORRES WHERE CORNOCUSTOMER = '" + targetCustomer + "' AND mail <> ''";
            store.dataSet.open(query);
        }
        this.emailInput.addTextChangedListener(new EmailTextWatcher(this, 0));
        // The field's end icon adds the typed address to the list.
        this.emailLayout.setEndIconOnClickListener(v -> submitEmail());
        // The adapter reads the same dataset that submitEmail appends to, so added addresses
        // appear in the list.
        listView.setAdapter(new MailRecipientAdapter(context, 2131624336, store.dataSet, 0));
    }

    /**
     * An invalid address only sets the field error and adds nothing; a valid one is saved as a new
     * selected row and the field is cleared.
     */
    public final void submitEmail() {
        if (!StringUtils3.isValidEmail(this.emailInput.getText().toString())) {
            this.emailLayout.setError(getContext().getString(2132020036, getContext().getString(2132019237)));
            return;
        }
        MailRecipientStore store = this.recipientStore;
        store.dataSet.append();
        store.dataSet.getField("mail").setString(this.emailInput.getText().toString());
        store.dataSet.getField("IsmailSelected").setBoolean(true);
        store.dataSet.save(true);
        this.emailInput.setText((CharSequence) null);
    }

    /** The text over the list (the mail's subject, as the till's account transfer sets it). */
    public final void setTitleText(String text) {
        this.statusText.setText(text);
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == 2131427722) {
            // Adds any address still typed in the field first; if it is invalid (an empty field,
            // for example), the error is shown but the selected rows are still collected.
            submitEmail();
            ArrayList selectedMails = new ArrayList();
            Iterator it = ((ArrayList) this.recipientStore.dataSet.records).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else {
                    CursorRecord row = (CursorRecord) it.next();
                    if (row.column("IsmailSelected").asBoolean()) {
                        selectedMails.add(row.column("mail").asString());
                    }
                }
            }
            String[] mails = (String[]) selectedMails.toArray(new String[0]);
            // With nothing selected the dialog stays open and a message explains why.
            if (mails.length == 0) {
                DialogUtils.showMessage(getContext(), getContext().getString(2132020128));
                return;
            }
            CoroutineUtils selectionListener = this.listener;
            if (selectionListener != null) {
                selectionListener.onMailsSelected(mails);
            }
            dismiss();
            return;
        }
        if (view.getId() == 2131427721) {
            CoroutineUtils cancelListener = this.listener;
            if (cancelListener != null) {
                cancelListener.onMailSelectionCancelled();
            }
            cancel();
        }
    }

    @Override
    // android.app.Dialog
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The store is released here because the dialog owns it from construction.
        DatabaseHelper.release(this.recipientStore);
    }
}
