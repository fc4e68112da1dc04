/*
 * Dispatches BaseEditor lifecycle callbacks by kind, and each kind drives a different screen
 * object held in target. Kind 0 refreshes an order-entry screen after a save. Kind 1 removes
 * letterings before a due row is deleted. Kind 2 computes a customer row's Designation. Kind 3
 * handles the whole payment cycle. Any callback not handled for the current kind goes to the
 * BaseEditor implementation. For kind 3, onInsertStarted or onEditStarted records the fidelity
 * cheque held at the start in selectedPaymentIndex. onSaving then validates and letters the
 * payment, and onSaved compares the cheque now on the row with that recorded value.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.SortType;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.fendato.android.nd2.Act_CustomerEncours;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.R;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class OrderPaymentTask extends BaseEditor {

    /**
     * Chooses the handler branch and the type target is cast to: 0 LoadTask, 1 InvoiceStatement, 2
     * SearchFilters, 3 PaymentEditor. A target of another type makes that callback fail with
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * Kind and target are final, so one instance serves a single role for its whole life.
     */
    public OrderPaymentTask(Object target, Context context, int kind) {
        super(context);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDeleted(CursorRecord sd) throws CustomError, CustomErrorInvalidData {
        Object t = target;
        switch (kind) {
            case 3:
                logCdsAction();
                PaymentEditor.updateCustomerBalance((PaymentEditor) t);
                return;
            default:
                super.onDeleted(sd);
                return;
        }
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
        Object t = target;
        switch (kind) {
            case 3:
                logCdsAction();
                PaymentEditor ed = (PaymentEditor) t;
                Context ctx = ed.context;
                SessionManager sess = SessionManager.getInstance(ctx);
                // Zero means no fidelity cheque was attached when the edit began. onSaved compares
                // PAYNOFIDELITYCHEQUE with this value, so on insert only a newly chosen cheque
                // gets linked.
                ed.selectedPaymentIndex = 0;
                FieldValue societyField = ed.paymentTable.getField("PAYNOSOCAUX");
                SessionManager inst = SessionManager.getInstance(ctx);
                // With the affectation mode off, the customer's CUSNOSOCAUX is used. With it on, a
                // nonzero userParams.auxiliarySociety is used, or else the session's societyId.
                // Example: mode off and CUSNOSOCAUX 0 give societyId through the check below.
                int society = inst.userParams.auxiliarySocietyAffectationMode ? 0 : ed.customerTable.getField("CUSNOSOCAUX").asInt();
                if (inst.userParams.auxiliarySocietyAffectationMode) {
                    society = inst.societyId;
                    if (inst.userParams.auxiliarySociety != 0)
                        society = inst.userParams.auxiliarySociety;
                }
                if (society == 0)
                    society = inst.societyId;
                societyField.setInt(society);
                // The number from nextSecureId for PAYMENT.PAYNUMPAYMENT, requested with the
                // current user's name, becomes the row's key and is also recorded in
                // paymentNumbers.
                int newId = ed.nextSecureId("PAYMENT", "PAYNUMPAYMENT", sess.currentUser.name);
                ed.paymentTable.getField("PAYNUMPAYMENT").setInt(newId);
                ed.paymentNumbers.add(newId);
                ed.paymentTable.getField("PAYCREATIONDATE").setDateTime(LocalDateTime.now());
                ed.paymentTable.getField("PAYNOCUSTOMER").setInt(ed.customerNumber);
                // Currency and exchange rate are copied from the customer row, so the payment
                // starts in the customer's currency.
                LookupHelper.copyValue(ed.customerTable, "CUSCURRENCY", ed.paymentTable.getField("PAYNOCURRENCY"));
                LookupHelper.copyValue(ed.customerTable, "CUREXCHANGERATE", ed.paymentTable.getField("PAYCURRENCYRATE"));
                // Payment and due dates both start as today's date, while the creation field keeps
                // the full local date-time.
                ed.paymentTable.getField("PAYDATEPAYMENT").setDate(LocalDate.now());
                ed.paymentTable.getField("PAYDUEDATE").setDate(LocalDate.now());
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                String defaultLogin = ctx.getString(R.string.Ent_IDLoginInitiauxUser);
                // The login is the preference stored under the Ent_IDInitiauxUser key, falling
                // back to the Ent_IDLoginInitiauxUser string when unset. PAYCREATOR then reads as
                // "user name (login)".
                String login = prefs.getString(ctx.getString(R.string.Ent_IDInitiauxUser), defaultLogin);
                ed.paymentTable.getField("PAYCREATOR").setString(SessionManager.getInstance(ctx).currentUser.name + " (" + login + ")");
                // Starts at -1. onSaving overwrites it with the screen's callerMode whenever the
                // editor has a filterRule.
                ed.paymentTable.getField("PAYIDSTORE_ND2").setInt(-1);
                return;
            default:
                super.onInsertStarted();
                return;
        }
    }

    @Override
    public void onSaved() throws CustomError, CustomErrorInvalidData {
        Object t = target;
        switch (kind) {
            case 0:
                logCdsAction();
                LoadTask loadTask = (LoadTask) t;
                // The kind 0 target is a LoadTask whose own target is the Act_OrderEntry screen
                // being refreshed.
                Act_OrderEntry orderEntry = (Act_OrderEntry) loadTask.target;
                Act_OrderEntry.updateTitleTotal(orderEntry);
                // Both spinners lock once the order has any line; spinnerThree (the order type)
                // also stays locked for a business customer, as the screen's load locks it.
                int line = orderEntry.orderData.orderLines.records.size();
                if (orderEntry.spinnerOne != null) {
                    orderEntry.spinnerOne.setEnabled(line <= 0);
                }
                if (orderEntry.spinnerThree != null) {
                    Spinner spinnerThree = orderEntry.spinnerThree;
                    boolean notAllowed = line > 0 || orderEntry.orderData.isBusinessCustomer();
                    spinnerThree.setEnabled(!notAllowed);
                }
                return;
            case 3:
                logCdsAction();
                PaymentEditor ed = (PaymentEditor) t;
                // The balance is recomputed before the later steps read Cus_Balance.
                PaymentEditor.updateCustomerBalance(ed);
                String key = ed.paymentTable.getField("PAYCONTREPARTIE").asString();
                Context ctx = ed.context;
                // The counterpart code is compared without case against the account module code,
                // and the result is the default of the settings switch read under the code (the
                // helper's other callers read it as isEnabled/isExportNeeded); the cache is
                // refreshed only when the switch is on and no custom filter is active.
                boolean isAccountRef = key.equalsIgnoreCase(SessionManager.getInstance(ctx).moduleAccess.account.code);
                if (StringUtils3.getBoolean(ctx, key, isAccountRef) && !ed.useCustomFilter) {
                    ZipUtils.refreshCache(ctx);
                }
                if (ed.changeListener != null) {
                    // The listener's value is cast to the Act_CustomerEncours screen. That
                    // screen's customer row gets Cus_Balance set to 0 in a full edit and save
                    // cycle.
                    Act_CustomerEncours encoursScreen = (Act_CustomerEncours) ed.changeListener.value;
                    encoursScreen.paymentData.customerTable.edit();
                    encoursScreen.paymentData.customerTable.getField("Cus_Balance").setDouble(0.0d);
                    encoursScreen.paymentData.customerTable.save(true);
                }
                FieldValue customerBalance = ed.customerTable.getField("Cus_Balance");
                // The summary is notified only while this editor's customer balance is still
                // positive and a summary is attached.
                if (customerBalance.asDouble() > 0.0d && ed.paymentSummary != null) {
                    ed.paymentSummary.onPaymentSaved();
                }
                // Runs only when fidelity is on system-wide and the customer has
                // CUSFIDELITYACTIVE. Example: editing began with cheque 12 and the row now holds
                // 15. FIDELITY row 15 gets this payment's number and society, and row 12 is reset
                // to 0. An unchanged cheque touches nothing.
                if (SessionManager.getInstance(ctx).defSysFlags.hasFidelity && ed.customerTable.getField("CUSFIDELITYACTIVE").asBoolean()) {
                    FieldValue fidelityCheck = ed.paymentTable.getField("PAYNOFIDELITYCHEQUE");
                    int last = fidelityCheck.asInt();
                    if (last != ed.selectedPaymentIndex) {
                        if (last != 0) {
                            // Every value concatenated here comes from asInt, so the statement
                            // holds only integers.
                            String updateFidelity = "UPDATE FIDELITY SET FIDNUMPAYMENT = " +
                                    ed.paymentTable.getField("PAYNUMPAYMENT").asInt() +
                                    ", FIDNOSOCAUX  = " +
                                    ed.paymentTable.getField("PAYNOSOCAUX").asInt() +
                                    "  where FIDNOFIDELITY = " +
                                    ed.paymentTable.getField("PAYNOFIDELITYCHEQUE").asInt();
                            DatabaseProvider.execute(ctx, updateFidelity);
                        }
                        if (ed.selectedPaymentIndex != 0) {
                            String clearFidelity = "UPDATE FIDELITY SET FIDNUMPAYMENT = 0, FIDNOSOCAUX  = 0  where FIDNOFIDELITY = " + ed.selectedPaymentIndex;
                            DatabaseProvider.execute(ctx, clearFidelity);
                        }
                    }
                }
                return;
            default:
                super.onSaved();
                return;
        }
    }

    @Override
    public void onDeleting() throws CustomError, CustomErrorInvalidData {
        // Kind 1 removes the letterings of the current due row when it is a lettered payment, then
        // tells the balance screen the payment is deleted and reloads it.
        Object t = target;
        switch (kind) {
            case 1:
                logCdsAction();
                // The kind 1 target is the InvoiceStatement, whose current due row is the one
                // being deleted.
                InvoiceStatement ds = (InvoiceStatement) t;
                FidelityChequeListener currentSession = ds.currentSession;
                if (currentSession != null) {
                    String type = ds.dueTable.getField("TYPE").asString();
                    int payNo = ds.dueTable.getField("NUM_PIECE").asInt();
                    // A row counts as a payment only when its TYPE equals letteredLabel; payNo
                    // keeps the row's NUM_PIECE otherwise.
                    boolean payment = type.equals(ds.letteredLabel);
                    int paymentId = 0;
                    if (payment) {
                        paymentId = ds.dueTable.getField("PAYNUMPAYMENT").asInt();
                        // The query text ends at "WHERE LETNUMPAYMENT = ", and appendValue is
                        // given paymentId to complete it. It lists the invoice numbers lettered to
                        // this payment.
                        String sql = SqlBuilder.appendValue(paymentId, "SELECT INVINVOICENUMBER\n" +
                                " FROM LETTRAGE\n" +
                                "  INNER JOIN PAYMENT ON LETNUMPAYMENT = PAYNUMPAYMENT\n" +
                                "  INNER JOIN INVOICE ON INVNOINVOICE = LETNOINVOICE\n" +
                                " WHERE LETNUMPAYMENT = ");
                        Cursor c = DatabaseProvider.getDatabase(ds.context).rawQuery(sql, null);
                        try {
                            while (c.moveToNext()) {
                                int invoice = c.getInt(0);
                                // Each lettering is found by invoice number plus payment number,
                                // both passed as strings, and then deleted.
                                String[] keyColumns = new String[]{"INVINVOICENUMBER", "LETNUMPAYMENT"};
                                String[] keyValues = new String[]{String.valueOf(invoice), String.valueOf(paymentId)};
                                ds.letteringTable.locate(keyColumns, keyValues);
                                ds.letteringTable.deleteRecord();
                            }
                        } finally {
                            // Closing in finally releases the cursor even when locate or
                            // deleteRecord throws partway through the loop.
                            c.close();
                        }
                    }
                    FidelityChequeListener dataSet = ds.currentSession;
                    if (payment) {
                        // For a payment row the session is told its payment number is deleted;
                        // otherwise it gets the row's NUM_PIECE, which matches no payment. Then it
                        // reloads its rows.
                        payNo = paymentId;
                    }
                    dataSet.onPaymentDeleted(payNo);
                    ds.currentSession.onPaymentSaved();
                    return;
                }
                // Without a current session, no letterings are removed and nothing is notified.
                return;
            default:
                super.onDeleting();
                return;
        }
    }

    @Override
    public void onEditStarted() throws CustomError, CustomErrorInvalidData {
        Object t = target;
        switch (kind) {
            case 3:
                logCdsAction();
                PaymentEditor ed = (PaymentEditor) t;
                int chequeId = ed.paymentTable.getField("PAYNOFIDELITYCHEQUE").asInt();
                ed.selectedPaymentIndex = chequeId;
                return;
            default:
                super.onEditStarted();
                return;
        }
    }

    @Override
    public void onSaving() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort {
        Object t = target;
        switch (kind) {
            case 3:
                logCdsAction();
                PaymentEditor ed = (PaymentEditor) t;
                // Validation runs first, so an exception here leaves every field below unchanged.
                ed.validatePayment();
                // Every payment saved through this path is flagged for export.
                ed.paymentTable.getField("PAYNEEDEXPORT").setInt(1);
                // -1 means no filter. Example: primeurFilter 7 gives the designation "Expédition
                // 7". In the INSERT branch below, that designation is overwritten.
                if (ed.primeurFilter != -1) {
                    ed.paymentTable.getField("PAYDESIGNATION").setString("Expédition " + ed.primeurFilter);
                    ed.paymentTable.getField("PAYPRIMEUR").setInt(ed.primeurFilter);
                }
                if (ed.filterRule != null) {
                    int paymentNo = ed.paymentTable.getField("PAYNUMPAYMENT").asInt();
                    double amount = ed.paymentTable.getField("PAYPAYMENTTTCCUR").asDouble();
                    double total = ed.customerTable.getField("Cus_Balance").asDouble();
                    // The filterRule's target is the Act_CustomerEncours screen whose state and
                    // due rows drive the lettering below.
                    Act_CustomerEncours encoursScreen = (Act_CustomerEncours) ed.filterRule.target;
                    double payment = NumberFormatter.round(amount, 2, RoundingMode.HALF_UP);
                    double balance = total;
                    // When literate is set, the payment, rounded to cents, may not exceed the
                    // customer balance rounded to cents. Example: 100.004 against 100.00 passes,
                    // while 100.01 against 100.00 is rejected.
                    if (payment > NumberFormatter.round(balance, 2, RoundingMode.HALF_UP) && encoursScreen.literate) {
                        throw new CustomErrorInvalidData(String.format(encoursScreen.getString(R.string.message_And_Limit_Payment)));
                    }
                    // An edited payment has its existing letterings rebalanced, and a new payment
                    // gets new ones. Other states only set PAYIDSTORE_ND2.
                    EditMode state = encoursScreen.paymentData.paymentTable.state;
                    if (state == EditMode.EDIT) {
                        InvoiceStatement ds = encoursScreen.encoursData;
                        String type = ds.dueTable.getField("TYPE").asString();
                        String paymentLabel = encoursScreen.getString(R.string.Facture_TypePaiement);
                        // Only a due row typed as a payment (Facture_TypePaiement) is rebalanced.
                        if (type.equals(paymentLabel)) {
                            // Rebalance the existing letterings of the edited payment
                            String sqlOt = "SELECT INVINVOICENUMBER, LETAFFECTATION, LETAFFECTATION + INVBALANCE AS TOTAL_BALANCE\n" +
                                    " FROM LETTRAGE\n" +
                                    "  INNER JOIN PAYMENT ON LETNUMPAYMENT = PAYNUMPAYMENT\n" +
                                    "  INNER JOIN INVOICE ON INVNOINVOICE = LETNOINVOICE\n"
                                    + " WHERE LETNUMPAYMENT = "
                                    + paymentNo + " ORDER BY TOTAL_BALANCE DESC";
                            Context ctx = ds.context;
                            Cursor c = DatabaseProvider.getDatabase(ctx).rawQuery(sqlOt, null);
                            // Modulation is the part of the new amount above the customer balance.
                            // A zero or negative value takes the shrinking branch.
                            double modulation = amount - balance;
                            try {
                                if (modulation > 0) {
                                    // The excess goes onto the first row, which has the largest
                                    // TOTAL_BALANCE because of the DESC order. It may not exceed
                                    // that row's total. Example: affectation 40 and INVBALANCE 60
                                    // give balance2 100. A modulation of 30 calls applyPayment
                                    // with -60 and 70.
                                    if (c.moveToFirst()) {
                                        double affectation = c.getDouble(1);
                                        double balance2 = c.getDouble(2);
                                        int invoice = c.getInt(0);
                                        if (modulation > balance2) {
                                            throw new CustomErrorInvalidData(ctx.getString(R.string.message_And_Limit_balance));
                                        }
                                        ds.applyPayment(paymentNo, invoice, -(balance2 - affectation), modulation + affectation);
                                    }
                                } else {
                                    int count = c.getCount();
                                    if (count > 0) {
                                        // Walks from the smallest TOTAL_BALANCE upward, consuming
                                        // amount by each affectation. Example: amount 50 with
                                        // affectations 30, 40, 20 keeps 30. It calls applyPayment
                                        // with 20 and 20 for the second row and with 20 and 0 for
                                        // the third, since amount is then 0.
                                        for (int index = count - 1; index >= 0; index--) {
                                            c.moveToPosition(index);
                                            double affectation2 = c.getDouble(1);
                                            int invoiceId = c.getInt(0);
                                            if (amount >= affectation2) {
                                                amount -= affectation2;
                                            } else {
                                                ds.applyPayment(paymentNo, invoiceId, affectation2 - amount, amount);
                                                amount = 0;
                                            }
                                        }
                                    }
                                }
                            } finally {
                                // Closed in finally, so the limit error thrown above still
                                // releases the cursor.
                                c.close();
                            }
                        }
                    } else if (state == EditMode.INSERT) {
                        // With literate set, the new payment is spread over the selected due rows
                        // from the smallest SOLDE upward.
                        if (encoursScreen.literate) {
                            // Spread the new payment over the selected invoices, smallest balance first
                            InvoiceStatement ds2 = encoursScreen.encoursData;
                            LinkedHashMap sorting = new LinkedHashMap();
                            sorting.put("SOLDE", SortType.ASC);
                            ds2.dueTable.sortBy(sorting);
                            // solde holds the amount still to letter and shrinks as each invoice
                            // is covered.
                            double solde = encoursScreen.paymentData.paymentTable.getField("PAYPAYMENTTTCCUR").asDouble();
                            String counterpart = encoursScreen.paymentData.paymentTable.getField("PAYCONTREPARTIE").asString();
                            StringBuilder designation = new StringBuilder();
                            // The designation already holds the payment-type label. Each invoice
                            // number is therefore appended after a comma, e.g. the label followed
                            // by ",1021,1022".
                            designation.append(ds2.context.getString(R.string.Facture_TypePaiement));
                            int newPaymentNo = encoursScreen.paymentData.paymentTable.getField("PAYNUMPAYMENT").asInt();
                            encoursScreen.paymentData.paymentTable.getField("PAYCONTREPARTIE").setString(counterpart);
                            for (CursorRecord record : (ArrayList<CursorRecord>) ds2.dueTable.records) {
                                // Only rows ticked in SELECTION and typed as dueLabel take part. A
                                // selected row with zero SOLDE still sets PAYNOSOCAUX but gets no
                                // lettering.
                                if (record.findField("SELECTION").asBoolean() && record.findField("TYPE").asString().equals(ds2.dueLabel)) {
                                    double dueBalance = record.findField("SOLDE").asDouble();
                                    int invoiceNumber = record.findField("NUM_PIECE").asInt();
                                    int society = record.findField("INVNOSOCAUX").asInt();
                                    int invoiceId = record.findField("INVNOINVOICE").asInt();
                                    // PAYNOSOCAUX ends up holding the society of the last selected
                                    // due row visited.
                                    encoursScreen.paymentData.paymentTable.getField("PAYNOSOCAUX").setInt(society);
                                    if (dueBalance != 0.0d) {
                                        if (designation.length() != 0) {
                                            designation.append("," + invoiceNumber);
                                        } else {
                                            designation.append(invoiceNumber);
                                        }
                                        ds2.letteringTable.append();
                                        ds2.letteringTable.getField("LETNOINVOICE").setInt(invoiceId);
                                        ds2.letteringTable.getField("LETNUMPAYMENT").setInt(newPaymentNo);
                                        ds2.letteringTable.getField("LETNOSOCAUX").setInt(society);
                                        ds2.letteringTable.getField("INVINVOICENUMBER").setInt(invoiceNumber);
                                        // When the remainder fits in this invoice, all of it is
                                        // lettered there and the loop stops. Otherwise the full
                                        // invoice balance is lettered and the rest carries on.
                                        // Example: solde 150 against balances 40, 80, 100 letters
                                        // 40, 80 and then 30. Any amount left after the last row
                                        // stays unlettered.
                                        if (!(solde > dueBalance)) {
                                            ds2.letteringTable.getField("LETAFFECTATION").setDouble(NumberFormatter.round(solde, 2, RoundingMode.HALF_UP));
                                            ds2.letteringTable.save(true);
                                            break;
                                        }
                                        solde -= dueBalance;
                                        ds2.letteringTable.getField("LETAFFECTATION").setDouble(NumberFormatter.round(dueBalance, 2, RoundingMode.HALF_UP));
                                        ds2.letteringTable.save(true);
                                    }
                                }
                            }
                            if (designation.length() != 0) {
                                encoursScreen.paymentData.paymentTable.getField("PAYDESIGNATION").setString(designation.toString());
                            }
                        } else {
                            // Without literate, no letterings are created and the designation is
                            // "PNL " followed by the screen's invoiceList.
                            encoursScreen.paymentData.paymentTable.getField("PAYDESIGNATION").setString("PNL " + encoursScreen.invoiceList);
                        }
                    }
                    // Set for EDIT, INSERT and any other state whenever a filterRule exists,
                    // replacing the -1 written at insert.
                    encoursScreen.paymentData.paymentTable.getField("PAYIDSTORE_ND2").setInt(encoursScreen.callerMode);
                }
                return;
            default:
                super.onSaving();
                return;
        }
    }

    @Override
    public void onCalculateFields(CursorRecord sd) throws CustomError, CustomErrorInvalidData {
        Object t = target;
        switch (kind) {
            case 2:
                logCdsAction();
                String name = sd.findField("CUSNAME").asString();
                SearchFilters sf = (SearchFilters) t;
                String label = "";
                // Each flag gates one fixed field: showFamilyFilter CUSNAME, showCustomerFilter
                // CUSFIRSTNAME, showPaymentFilter CUSSOCIALREASON, showDesignation
                // CUSCUSTOMERCODE, showBarcode CUSPHONE, showCountry CUSPORTABLEPHONE,
                // showCustomerCode CUSNOCUSTOMERLINKEDSUPPLIER. Each non-empty part is followed by
                // " - ".
                if (sf.showFamilyFilter && !name.isEmpty()) {
                    label += name + " - ";
                }
                String firstName = sd.findField("CUSFIRSTNAME").asString();
                if (sf.showCustomerFilter && !firstName.isEmpty()) {
                    label += firstName + " - ";
                }
                String socialReason = sd.findField("CUSSOCIALREASON").asString();
                if (sf.showPaymentFilter && !socialReason.isEmpty()) {
                    label += socialReason + " - ";
                }
                String customerCode = sd.findField("CUSCUSTOMERCODE").asString();
                if (sf.showDesignation && !customerCode.isEmpty()) {
                    label += customerCode + " - ";
                }
                String phone = sd.findField("CUSPHONE").asString();
                if (sf.showBarcode && !phone.isEmpty()) {
                    label += phone + " - ";
                }
                String mobile = sd.findField("CUSPORTABLEPHONE").asString();
                if (sf.showCountry && !mobile.isEmpty()) {
                    label += mobile + " - ";
                }
                String linkedSupplier = sd.findField("CUSNOCUSTOMERLINKEDSUPPLIER").asString();
                if (sf.showCustomerCode && !linkedSupplier.isEmpty()) {
                    label += linkedSupplier + " - ";
                }
                // With nothing shown, the label falls back to a non-empty CUSNAME plus " - ", or
                // else CUSFIRSTNAME alone. Example: an empty name and first name "Ana" give "Ana";
                // both empty give "".
                if (label.isEmpty()) {
                    FieldValue custRef = sd.findField("CUSNAME");
                    String customerName = custRef.asString();
                    if (!customerName.isEmpty()) {
                        label = customerName + " - ";
                    } else {
                        custRef = sd.findField("CUSFIRSTNAME");
                        label = custRef.asString();
                    }
                } else {
                    // A built label, which still ends with " - ", is passed to
                    // ColumnHelper.formatLabel with 2 and 0 before it is stored.
                    label = ColumnHelper.formatLabel(2, 0, label);
                }
                sd.findField("Designation").setString(label);
                return;
            default:
                super.onCalculateFields(sd);
                return;
        }
    }
}
