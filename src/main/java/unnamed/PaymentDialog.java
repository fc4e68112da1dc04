/*
 * A dialog for entering a customer payment over a PaymentEditor's payment table. setEditMode(true)
 * shows the list of payment codes, and setEditMode(false) shows the entry panels; a header click
 * returns to the list and cancels the pending edit. Submitting either validates and hands the
 * amount to a card terminal, when a terminal mode is set and the row's counterpart is in the
 * configured list, or saves the row, notifies paymentListener and closes. With auxiliary societies
 * enabled, the entry view also fills a spinner of society numbers and names.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class PaymentDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    public final PaymentEditor paymentRequest;
    public final EditMode model;
    public final PaymentType paymentType;
    
    /**
     * Called after a direct save succeeds, just before the dialog closes; may be null.
     */
    public FidelityChequeListener paymentListener;
    /**
     * When set, the terminal is charged PAYTOTALPAYMENTESP instead of PAYPAYMENTTTCCUR.
     */
    public boolean useTotalPayment;
    /**
     * Reset to false when the header returns to the list.
     */
    public boolean inDetailMode;

    public final ViewGroup containerView;
    public final View dialogHeader;
    public final TextView titleView;
    public final TextView statusView;
    public final View detailsPanel;
    public final View inputPanel;
    public final View closeButton;
    public final EditText codeInput;
    public final EditText amountInput;
    public final EditText updateListener2;
    public final View spinnerContainer;
    public final Spinner spinner;
    public final ConfigPackView paymentSummary;
    public final AbsListView listView;

    /**
     * Restored to the title view each time the header returns to the list.
     */
    public String titleText;
    /**
     * -1 means unset; for TYPE_PL a set value replaces the row's society number when the spinner
     * picks its preselected entry.
     */
    public int selectedIndex = -1;
    /** The payment being entered is by fidelity cheque (storeParams.fidPayment): the till reads a scan as its cheque number. */
    public boolean chequeMode;
    /** The till's ticket (null on the encours screen): its payment is validated by the ticket's own rules, as its save does. */
    public OrderEditor ticket;

    /**
     * The till's payment of its ticket (Act_StoreOrder): the same form over the ticket's payment table
     * and payment codes ({@link PaymentEditor#ofTicket}); the pad button gives the payment type.
     */
    public PaymentDialog(FragmentActivity context, OrderEditor ticket, PaymentType paymentType) {
        // Builds the editor from the ticket and starts in insert mode; ticket is assigned only
        // after the main constructor returns, so it is null throughout that constructor.
        this(context, PaymentEditor.ofTicket(context, ticket), EditMode.INSERT, paymentType);
        this.ticket = ticket;
    }

    public PaymentDialog(FragmentActivity context, PaymentEditor paymentRequest, EditMode paymentModel, PaymentType paymentType) {
        super(context);
        this.context = context;
        this.model = paymentModel;
        this.paymentType = paymentType;

        // The no-title feature removes the title bar; the transparent background lets the layout draw
        // its own frame.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must follow requestWindowFeature, because Android rejects window feature requests once
        // content has been set.
        this.setContentView(R.layout.payment_dialog);

        this.containerView = this.findViewById(R.id.dialog_container);
        this.listView = this.findViewById(R.id.payment_types_list);
        this.dialogHeader = this.findViewById(R.id.payment_dialog_header);
        this.titleView = this.findViewById(R.id.payment_amount_title);
        this.statusView = this.findViewById(R.id.payment_status_message);
        this.detailsPanel = this.findViewById(R.id.payment_details_container);
        this.inputPanel = this.findViewById(R.id.payment_context_header);
        this.closeButton = this.findViewById(R.id.payment_close_button);
        this.codeInput = this.findViewById(R.id.payment_code_input);
        this.amountInput = this.findViewById(R.id.payment_amount_input);
        this.updateListener2 = this.findViewById(R.id.payment_amount_field);
        this.spinnerContainer = this.findViewById(R.id.payment_spinner_row);
        this.spinner = this.findViewById(R.id.payment_spinner);

        // The terminal and init-payment views are always hidden in this dialog.
        View tpe = this.findViewById(R.id.tpe);
        tpe.setVisibility(View.GONE);

        View initPayment = this.findViewById(R.id.init_payment);
        initPayment.setVisibility(View.GONE);

        // The keyboard's action key in the amount or code field submits the payment, as Enter does.
        TextView.OnEditorActionListener submitListener = (v, actionId, event) -> {
            this.submitPayment();
            return true;
        };
        this.amountInput.setOnEditorActionListener(submitListener);
        this.codeInput.setOnEditorActionListener(submitListener);
        this.updateListener2.setOnClickListener(new ClickAction2(this, 6));

        this.paymentRequest = paymentRequest;
        this.titleText = context.getString(R.string.bt_validate_pay);
        this.titleView.setText(this.titleText);

        SessionManager config = SessionManager.getInstance(context);
        // Spinner editability is fixed here: disabled for TYPE_PL, otherwise disabled only when
        // auxiliarySocietyLocked and auxiliarySocietyAffectationMode are both set.
        if (config.defSysFlags.hasAuxiliarySociety) {
            boolean isPLType = paymentType == PaymentType.TYPE_PL;
            if (isPLType) {
                this.spinner.setEnabled(false);
            } else {
                ReferencingOptions options = config.userParams;
                boolean allowEdit = options.auxiliarySocietyLocked && options.auxiliarySocietyAffectationMode;
                this.spinner.setEnabled(!allowEdit);
            }
        }

        TextView paytext = this.findViewById(R.id.paytext);
        // Shows the customer's balance with two decimals.
        double balance = paymentRequest.customerTable.getField("Cus_Balance").asDouble();
        String balanceStr = NumberFormatter.formatDecimals(balance, 2);
        paytext.setText(balanceStr);

        // All four amount inputs show the session's currency symbol as a suffix.
        TextInputLayout err4 = this.findViewById(R.id.err4);
        err4.setSuffixText(SessionManager.getInstance(context).currencySymbol);
        TextInputLayout err5 = this.findViewById(R.id.err5);
        err5.setSuffixText(SessionManager.getInstance(context).currencySymbol);
        TextInputLayout err6 = this.findViewById(R.id.err6);
        err6.setSuffixText(SessionManager.getInstance(context).currencySymbol);
        TextInputLayout err7 = this.findViewById(R.id.err7);
        err7.setSuffixText(SessionManager.getInstance(context).currencySymbol);

        // The summary is built over paymentTable, so later refresh calls show that row again.
        this.paymentSummary = new ConfigPackView(context, paymentRequest.paymentTable, this.containerView, null);
        this.paymentSummary.refresh();

        String[] paymentTypeView = new String[]{"ROW_CLICK", "IM_PAYEMENT"};
        ActionRowAdapter2 adapter = new ActionRowAdapter2(this, context, paymentRequest.paymentCodeTable, paymentTypeView);
        this.listView.setAdapter(adapter);

        FlexDelegateTuple editListener = new FlexDelegateTuple(this);
        // The details panel has its own listener; the header and close button go to onClick below.
        this.detailsPanel.setOnClickListener(editListener);
        this.inputPanel.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        // Starts on the list view, with the entry panels hidden and the dialog cancelable.
        this.setEditMode(true);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hides any open keyboard as soon as the dialog is shown.
        ViewUtils2.hideKeyboard(this.containerView);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.payment_context_header) {
            // Back to the list: the status line is hidden and the pending edit of paymentTable is
            // cancelled, discarding unsaved input.
            this.setEditMode(true);
            this.inDetailMode = false;
            this.titleView.setText(this.titleText);
            this.statusView.setVisibility(View.GONE);
            this.paymentRequest.paymentTable.cancelEdit();
            ViewUtils2.focusInput(this.context, this.amountInput);
        } else {
            boolean closeClicked = id == R.id.payment_close_button;
            if (closeClicked) {
                this.dismiss();
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as handled, so the dialog consumes all key
        // presses.
        boolean enterKey = keyCode == KeyEvent.KEYCODE_ENTER;
        if (enterKey) {
            // Enter submits, as the keyboard action key does; other keys do nothing here.
            this.submitPayment();
        }
        return true;
    }

    public final void submitPayment() {
        ViewUtils2.hideKeyboard(this.containerView);
        new HashSet<>();
        PaymentEditor request = this.paymentRequest;

        // useCustomFilter picks which configured list of counterparts needs the terminal.
        Set<String> paymentMethods = request.useCustomFilter
                ? StringUtils3.loadStringSet(this.context, R.array.accession_typepaymentintegrated)
                : StringUtils3.loadStringSet(this.context, R.array.moyencontrepartie);
        
        String counterpart = request.paymentTable.getField("PAYCONTREPARTIE").asString();
        TpeMode terminalMode = SessionManager.getInstance(this.getContext()).terminalMode;

        // The terminal is used only when a terminal mode is configured and the row's counterpart
        // is in that list; every other payment is saved directly below.
        boolean shouldChargeTerminal = !terminalMode.equals(TpeMode.None) && paymentMethods.contains(counterpart);
        if (shouldChargeTerminal) {
            try {
                // A ticket validates by its own rules, otherwise the editor does; each failure
                // type returns before any charge, the abort case without showing a message.
                if (this.ticket != null) this.ticket.validatePayment(); else request.validatePayment();
            } catch (CustomError e) {
                String title = this.context.getString(R.string.exception_typeinputerror);
                DialogUtils.showError(this.context, title, e.getMessage());
                return;
            } catch (CustomErrorInvalidData data) {
                String title = this.context.getString(R.string.exception_valueinvaliderror);
                DialogUtils.showError(this.context, title, data.getMessage());
                return;
            } catch (CustomErrorForAbort abort) {
                return;
            }

            // Rounded half-up to two decimals, e.g. 12.3456 gives 12.35, then cast to float when
            // handed to the terminal.
            double amount = NumberFormatter.round(request.paymentTable.getField("PAYPAYMENTTTCCUR").asDouble(), 2, RoundingMode.HALF_UP);

            if (this.useTotalPayment) {
                amount = NumberFormatter.round(request.paymentTable.getField("PAYTOTALPAYMENTESP").asDouble(), 2, RoundingMode.HALF_UP);
            }

            // Only MyTPE starts a transaction here; other terminal modes end after validation
            // without saving or closing.
            if (terminalMode == TpeMode.MyTPE) {
                PaymentTerminal terminal = SessionManager.getInstance(this.context).terminal;
                PaymentParams type = terminal.config.tpeType;
                boolean isSumUp = type == PaymentParams.SUMUP;
                // For SumUp, the customer's email and mobile number and the account key go onto
                // the protocol's observer config, when one exists, before the transaction starts.
                if (isSumUp) {
                    PaymentTerminal sumUpTerminal = SessionManager.getInstance(this.context).terminal;
                    String email = request.customerTable.getField("CUSEMAIL").asString();
                    
                    String phone = request.customerTable.getField("CUSPORTABLEPHONE").asString();
                    
                    PrinterConfig config = sumUpTerminal.protocol.observer;
                    if (config != null) {
                        config.accountKey = SessionManager.getInstance(this.getContext()).moduleAccess.customerParams.sumUpKey;
                        config.email = email;
                        config.source = "MobilBusiness";
                        config.phone = phone;
                    }
                }

                // This branch neither saves the row nor dismisses the dialog.
                terminal.startTransaction((float) amount);
            }
        } else {
            // If save(true) fails, the dialog stays open with the input intact; on success the
            // listener is notified before the dialog is dismissed.
            boolean success = request.paymentTable.save(true);
            if (success) {
                FidelityChequeListener listener = this.paymentListener;
                if (listener != null) {
                    listener.onPaymentSaved();
                }

                this.dismiss();
            }
        }

        // Reached on every path that does not return early, including after dismiss.
        ViewUtils2.focusInput(this.context, this.amountInput);
    }

    /** Shows the payment row again after one of its fields was set outside the form (the till's scanned cheque number). */
    public final void refresh() {
        this.paymentSummary.refresh();
    }

    /**
     * true shows the payment-code list and close button and makes the dialog cancelable; false
     * shows the entry panels, blocks cancelling, recomputes chequeMode and rebuilds the society
     * spinner.
     */
    public final void setEditMode(boolean isDetailView) {
        View inputPanel = this.inputPanel;
        View detailsPanel = this.detailsPanel;
        View closeButton = this.closeButton;
        View listView = this.listView;
        if (isDetailView) {
            listView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            detailsPanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.GONE);
            this.setCancelable(true);
            return;
        }

        listView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        detailsPanel.setVisibility(View.VISIBLE);
        inputPanel.setVisibility(View.VISIBLE);
        this.setCancelable(false);
        // Compares the row's counterpart with the configured fidelity payment code each time the
        // entry view opens.
        this.chequeMode = this.paymentRequest.paymentTable.getField("PAYCONTREPARTIE").asString()
                .equals(SessionManager.getInstance(this.context).moduleAccess.storeParams.fidPayment);

        Context context = this.context;
        SessionManager session = SessionManager.getInstance(context);
        SystemDefaults defSysFlags = session.defSysFlags;
        LinkedHashMap societyNames = session.societyNames;
        // The spinner row is only shown and filled when auxiliary societies are enabled; otherwise
        // it keeps its layout visibility.
        if (defSysFlags.hasAuxiliarySociety) {
            this.spinnerContainer.setVisibility(View.VISIBLE);

            List societiesList = new ArrayList();
            
            // Determine which society number to pre-select in the spinner
            int preselectedNo = this.paymentRequest.paymentTable.getField("PAYNOSOCAUX").asInt();
            if (this.paymentType == PaymentType.TYPE_PL && this.selectedIndex != -1) {
                preselectedNo = this.selectedIndex;
            }

            // Build display strings from society numbers and names
            Set keys = societyNames.keySet();
            for (Object key : keys) {
                String nom = (String) societyNames.get(key);
                // Each entry is the number, a space, then the name, e.g. key 3 and name Nord give
                // "3 Nord"; the leading number is parsed back below.
                String nomauxTemp = SqlBuilder.builderOf(key.toString(), " ").append(nom).toString();
                societiesList.add(nomauxTemp);
            }

            // Sort society list and find the entry matching the preselected number
            int itemCount = societiesList.size();
            Collections.sort(societiesList, new IndexCellRenderer(5));
            String[] spinnerSocietiesArr = (String[]) societiesList.toArray(new String[itemCount]);
            int spinnerIndex = 0;
            // The entry whose leading number equals preselectedNo is selected; with no match the
            // first entry stays selected, and with several matches the last one wins.
            for (int i = 0; i < itemCount; i++) {
                String soc = spinnerSocietiesArr[i];

                try {
                    String[] temp = StringUtils3.split(soc, " ");
                    int tempInt = Integer.parseInt(temp[0]);
                    if (tempInt == preselectedNo) {
                        spinnerIndex = i;
                    }
                } catch (Exception e) {
                    // An entry whose first token is not a number is skipped.
                    StringUtils2.describeException(e);
                }
            }

            // A new adapter is built on each call, so the spinner reflects the current
            // societyNames.
            ArrayAdapter<String> societies = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerSocietiesArr);
            societies.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            
            Spinner spinner = this.spinner;
            spinner.setAdapter(societies);
            spinner.setSelection(spinnerIndex);

            // The selection listener is attached only when the spinner is enabled, so a disabled
            // spinner's preset society is never reported back.
            if (spinner.isEnabled()) {
                SpinnerItemListener listener = new SpinnerItemListener(this, 0);
                spinner.setOnItemSelectedListener(listener);
            }
        }
    }
}
