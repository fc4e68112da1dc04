/*
 * Runs insert and save hooks for one of two record kinds, chosen by the constructor: mode 0 edits
 * customer update-field rows for a CustomerDeliveryStore, and mode 1 creates invoices for an
 * OrderLineEditor. In mode 1, prepareInsert reserves the per-society invoice number and checks it
 * against the accounting year's range. onInsertStarted then fills the invoice header from the
 * order and customer, and onSaved signs the invoice, marks the order invoiced and books loyalty
 * points. Every method casts target and data by mode, so they only fit the constructor that set
 * it. onInsertStarted copies the pageIndex that prepareInsert sets, so the header gets the fresh
 * number only when prepareInsert runs first.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;

public final class CustomerUpdateHook extends BaseEditor {
    /**
     * Drives every switch: 1 is the invoice path, and 0 or any other value takes the default
     * customer update-field path.
     */
    public final int mode;
    /**
     * A CustomerDeliveryStore in mode 0 and an OrderLineEditor in mode 1.
     */
    public final DatabaseHelper target;
    /**
     * The ClientDataSet of update-field rows in mode 0; in mode 1, a Callback6 that
     * onInsertStarted runs after filling the header.
     */
    public final Object data;
    public CustomerUpdateHook(ClientDataSet table, CustomerDeliveryStore store, Context context) {
        super(context);
        this.mode = 0;
        this.data = table;
        this.target = store;
    }

    public CustomerUpdateHook(OrderLineEditor editor, Context context) {
        super(context);
        this.mode = 1;
        this.target = editor;
        this.data = new Callback6(this, 2);
    }

    /**
     * Mode 0 numbers the new update-field row and links it to the current customer; mode 1 fills
     * every header field of the new invoice, runs the callback held in data, then logs the append.
     */
    @Override
    public final void onInsertStarted() {
        switch (mode) {
            default: {
                this.logCdsAction();
                ClientDataSet tab = (ClientDataSet) this.data;
                FieldValue updateNoField = tab.getField("CUSUPDFIELDNO");
                CustomerDeliveryStore store = (CustomerDeliveryStore) this.target;
                // The row number comes from nextSecureId on CUSTOMERUPDATEFIELDS.CUSUPDFIELDNO,
                // given the current user's name.
                updateNoField.setInt(store.nextSecureId("CUSTOMERUPDATEFIELDS", "CUSUPDFIELDNO", store.settings.currentUser.name));
                FieldValue customerNoField = tab.getField("CUSUPDFIELDNOCUSTOMER");
                // Copies the current customer's CUSNOCUSTOMER into the row, which ties the update
                // to that customer.
                LookupHelper.copyValue(store.customerTable, "CUSNOCUSTOMER", customerNoField);
                return;
            }
            case 1: {
                this.logCdsAction();
                OrderLineEditor editor = (OrderLineEditor) this.target;
                SessionManager session = editor.settings;
                String login = session.currentUser.name;
                // This draws the INVNOINVOICE key; the printed invoice number set below is the
                // separate one prepareInsert drew.
                int invoiceNo = editor.nextSecureId("INVOICE", "INVNOINVOICE", login);
                editor.headerTable.getField("INVNOINVOICE").setInt(invoiceNo);
                // One timestamp feeds the validation, due, creation and last-modification fields,
                // so they agree; the validation and due dates both take its date part.
                LocalDateTime dateTime = LocalDateTime.now();
                editor.headerTable.getField("INVVALIDATE").setDate(dateTime.toLocalDate());
                editor.headerTable.getField("INVDUEDATE").setDate(dateTime.toLocalDate());
                // pageIndex holds the number prepareInsert reserved and checked against the
                // accounting-year range.
                editor.headerTable.getField("INVINVOICENUMBER").setInt(editor.pageIndex);
                int societyNo = editor.order.getField("ORDNOSOCAUX").getInt();
                Context context = editor.context;
                // The SIRET is looked up for the order's society and stored next to that society
                // number.
                String siret = EventLogger2.getSiret(context, societyNo);
                editor.headerTable.getField("INVNOSOCAUX").setInt(societyNo);
                editor.headerTable.getField("INVSOCNOSIRET").setString(siret);
                LookupHelper.copyValue(editor.order, "ORDNOCUSTOMER", editor.headerTable.getField("INVNOCUSTOMER"));
                editor.headerTable.getField("INVCREATIONDATE").setDateTime(dateTime);
                // The creator is the login followed by the tablet id in brackets; for example,
                // login u1 on tablet 42 gives "u1 (42)".
                editor.headerTable.getField("INVCREATOR").setString(login.concat(" (").concat(StringUtils3.getTabletId(session.appContext)).concat(")"));
                editor.headerTable.getField("INVLASTMODIFDATE").setDateTime(dateTime);
                // New invoices always get contract type N.
                editor.headerTable.getField("INVCONTRACTTYPE").setString("N");
                FieldValue balanceField = editor.headerTable.getField("INVBALANCE");
                LookupHelper.copyValue(editor.order, "ORDBALANCE", balanceField);
                LookupHelper.copyValue(editor.customerTable, "CUSTVAIDENT", editor.headerTable.getField("INVTVAIDENT"));
                editor.headerTable.getField("INVSOCIALREASON").setString(editor.customerTable.getField("CUSSOCIALREASON").getString());
                // the invoice address comes from the customer or from the delivery address
                if (!editor.hasAccessRight()) {
                    // Without the access right, the name and postal address come from the customer
                    // record.
                    LookupHelper.copyValue(editor.customerTable, "CUSNAME", editor.headerTable.getField("INVNAME"));
                    LookupHelper.copyValue(editor.customerTable, "CUSFIRSTNAME", editor.headerTable.getField("INVFIRSTNAME"));
                    LookupHelper.copyValue(editor.customerTable, "CUSZIPCODE", editor.headerTable.getField("INVZIPCODE"));
                    LookupHelper.copyValue(editor.customerTable, "CUSADDRESS1", editor.headerTable.getField("INVADDRESS1"));
                    LookupHelper.copyValue(editor.customerTable, "CUSADDRESS2", editor.headerTable.getField("INVADDRESS2"));
                    LookupHelper.copyValue(editor.customerTable, "CUSCITY", editor.headerTable.getField("INVCITY"));
                    LookupHelper.copyValue(editor.customerTable, "CUSCOUNTRY", editor.headerTable.getField("INVCOUNTRY"));
                } else {
                    // With the access right, they come from the delivery address row instead.
                    LookupHelper.copyValue(editor.deliveryTable, "DEONAME", editor.headerTable.getField("INVNAME"));
                    LookupHelper.copyValue(editor.deliveryTable, "DEOFIRSTNAME", editor.headerTable.getField("INVFIRSTNAME"));
                    LookupHelper.copyValue(editor.deliveryTable, "DEOZIPCODE", editor.headerTable.getField("INVZIPCODE"));
                    LookupHelper.copyValue(editor.deliveryTable, "DEOADDRESS1", editor.headerTable.getField("INVADDRESS1"));
                    LookupHelper.copyValue(editor.deliveryTable, "DEOADDRESS2", editor.headerTable.getField("INVADDRESS2"));
                    LookupHelper.copyValue(editor.deliveryTable, "DEOCITY", editor.headerTable.getField("INVCITY"));
                    LookupHelper.copyValue(editor.deliveryTable, "DEOCOUNTRY", editor.headerTable.getField("INVCOUNTRY"));
                }

                ((Callback6) this.data).run();
                // The append is logged only after the header is filled and the callback has run,
                // and the entry carries the invoice key.
                EventLogger2.log(context, "INVOICE", "APPEND " + invoiceNo, editor.resources.getString(R.string.insertInvoiceConfirmation), SessionManager.getInstance(context).currentUser);
            }
        }
    }

    /**
     * Mode 0 flags the current customer for export. Mode 1 finishes a saved invoice in a set
     * order: log, sign, mark the order, then book loyalty points.
     */
    @Override
    public final void onSaved() {
        switch (mode) {
            default: {
                this.logCdsAction();
                ((CustomerDeliveryStore) this.target).customerTable.getField("CUSNEEDEXPORT").setInt(1);
                return;
            }
            case 1: {
                this.logCdsAction();
                OrderLineEditor editor = (OrderLineEditor) this.target;
                int invoiceNo = editor.headerTable.getField("INVNOINVOICE").getInt();
                Context context = editor.context;
                EventLogger2.log(context, "INVOICE", SqlBuilder.appendNumber(invoiceNo, "POST "), "confirmation de l'insertion de facture", SessionManager.getInstance(context).currentUser);

                // A signing failure is reported and logged but not rethrown, so the order update
                // and the loyalty booking below still run.
                try {
                    SignedRecordStore store = new SignedRecordStore(context, 1);
                    store.signAndStoreInvoice(invoiceNo);
                } catch (Exception e) {
                    StringUtils2.reportError(context, "INVOICE SIGNATURE ERROR: " + StringUtils2.messageOf(e));
                    EventLogger2.log(context, "signInvoice", "ERROR", StringUtils2.stackTraceOf(e), SessionManager.getInstance(context).currentUser);
                }

                // The order is put in edit, given the full-invoice type label and the invoice key
                // in ORDINVOICED, then saved.
                editor.order.edit();
                FieldValue typeField = editor.order.getField("ORDND2TYPE");
                String invoiceType = context.getString(R.string.contract_FullInvoice);
                typeField.setString(invoiceType);
                editor.order.getField("ORDINVOICED").setInt(invoiceNo);
                editor.order.save(true);
                // book the loyalty points earned and spent on this order
                if (editor.isFidelityActive()) {
                    SessionManager session = editor.settings;
                    // The coefficient defaults to "1" when the setting is null or empty; other
                    // non-numeric text throws NumberFormatException.
                    double coefficient = Double.parseDouble(!StringUtils3.isNullOrEmpty(session.settings.fidelityCoefficient) ? session.settings.fidelityCoefficient : "1");
                    // The invoice validation date becomes the movement date of both loyalty rows.
                    LocalDate validationDate = DateUtils.toLocalDate(editor.headerTable.getField("INVVALIDATE").value);
                    int societyNo = editor.order.getField("ORDNOSOCAUX").getInt();
                    // taxArticleId is the article whose order lines count as loyalty points spent.
                    int fidelityArticle = session.taxArticleId;
                    // The article number fills both CASE tests. The first sum takes the pre-tax
                    // totals of all other articles except 9996 to 9999, and the second takes the
                    // quantities of that article, for price rows of type 12 on this order.
                    String query = SqlBuilder.interleave("SELECT SUM(CASE WHEN (ODLNOARTICLE <> ",
                            " AND ODLNOARTICLE <> 9996 AND ODLNOARTICLE <> 9999 AND ODLNOARTICLE <> 9998 AND ODLNOARTICLE <> 9997) THEN ODPTOTALHT  ELSE 0 END) AS SumArticleNormalePayant ,  SUM(CASE WHEN ODLNOARTICLE = ",
                            " THEN ODPTOTALQTY ELSE 0 END) AS   SumArticleFidelity  FROM ORDERLINEPRICEDEF INNER JOIN ORDERLINE ON ODLNOORDERLINE= ORDERLINEPRICEDEF.ODPNOORDERLINE WHERE ODPNOORDER=",
                            fidelityArticle, fidelityArticle).append(editor.order.getField("ORDNOORDER").getInt()).append("  AND ODPDATATYPE=12").toString();
                    Cursor tc = DatabaseProvider.getDatabase(context).rawQuery(query, null);
                    double entryQty;
                    double exitQty;
                    // Both sums are rounded toward zero to the configured decimals, so 45.678 with
                    // 2 decimals gives 45.67. The spent quantity has its sign flipped, so a sum of
                    // -20 gives exitQty 20.
                    if (tc.moveToFirst()) {
                        double paidSum = tc.getDouble(tc.getColumnIndex("SumArticleNormalePayant"));
                        int decimals = session.settings.decimals;
                        RoundingMode rounding = RoundingMode.DOWN;
                        entryQty = NumberFormatter.round(paidSum, decimals, rounding);
                        exitQty = -NumberFormatter.round(tc.getDouble(tc.getColumnIndex("SumArticleFidelity")), session.settings.decimals, rounding);
                    } else {
                        // With no result row, nothing counts as earned or spent.
                        exitQty = 0.0;
                        entryQty = 0.0;
                    }

                    tc.close();
                    // Sums the pre-tax totals of FIG_ rows of type 17 on this order, rounded
                    // toward zero like the other sums.
                    query = "SELECT SUM(CASE WHEN ODPCODETAXE = 'FIG_' THEN ODPTOTALHT ELSE 0 END) AS SUMFID  FROM ORDERLINEPRICEDEF WHERE ODPNOORDER=" + editor.order.getField("ORDNOORDER").getInt() + "  AND ODPDATATYPE=17";
                    tc = DatabaseProvider.getDatabase(context).rawQuery(query, null);
                    double freeSum;
                    if (tc.moveToFirst()) {
                        freeSum = NumberFormatter.round(tc.getDouble(tc.getColumnIndex("SUMFID")), session.settings.decimals, RoundingMode.DOWN);
                    } else {
                        freeSum = 0.0;
                    }

                    tc.close();
                    query = "SELECT PARIMPACTFIDELITY FROM WHYFREE  WHERE PARCODEPARAM ='FID'";
                    tc = DatabaseProvider.getDatabase(context).rawQuery(query, null);
                    // Only a WHYFREE FID row with PARIMPACTFIDELITY equal to 1 makes the free sum
                    // count as spent; a missing row makes it count as earned.
                    boolean impactsExit = tc.moveToFirst() && tc.getInt(tc.getColumnIndex("PARIMPACTFIDELITY")) == 1;
                    tc.close();
                    if (impactsExit) {
                        exitQty += freeSum;
                    } else {
                        entryQty += freeSum;
                    }

                    double entryValue;
                    double exitValue;
                    // Each value is its quantity divided by the coefficient and rounded half up,
                    // so 50 / 3 with 2 decimals gives 16.67. A zero coefficient gives zero values
                    // instead of dividing.
                    if (coefficient != 0.0) {
                        int decimals = session.settings.decimals;
                        RoundingMode rounding = RoundingMode.HALF_UP;
                        entryValue = NumberFormatter.round(entryQty / coefficient, decimals, rounding);
                        exitValue = NumberFormatter.round(exitQty / coefficient, session.settings.decimals, rounding);
                    } else {
                        entryValue = 0.0;
                        exitValue = 0.0;
                    }

                    // An ENT row is written only for a nonzero earned quantity, with its exit
                    // columns set to 0. Doubling quotes keeps any quote in the user name inside
                    // the SQL string literal.
                    if (entryQty != 0.0) {
                        DatabaseProvider.execLogged(context, SqlBuilder.startBuilder(editor.nextSecureId("FIDELITY", "FIDNOFIDELITY", session.currentUser.name),
                                "INSERT INTO FIDELITY (FIDNOFIDELITY,FIDTYPEMOUVEMENT,FIDNOORDER,FIDNOCUSTOMER,FIDENTRYQTY,FIDEXITQTY,FIDCOEF,FIDENTRYVALUE,FIDEXITVALUE,FIDDATEMVT,FIDCREATIONDATE,FIDNOSOCAUX, FIDCREATOR)  VALUES(",
                                ",'ENT',").append(editor.order.getField("ORDNOORDER").getInt()).append(",").append(editor.customerNo).append(",")
                                .append(entryQty).append(",0,").append(coefficient).append(",").append(entryValue).append(",0,'")
                                .append(validationDate).append("' ,'").append(DateUtils.nowAsString()).append("',").append(societyNo).append(",'")
                                .append(String.valueOf(session.currentUser.name).replace("'", "''")).append("')").toString());
                    }

                    // The SOR row for spent points mirrors it, with the entry columns set to 0
                    // instead.
                    if (exitQty != 0.0) {
                        DatabaseProvider.execLogged(context, SqlBuilder.startBuilder(editor.nextSecureId("FIDELITY", "FIDNOFIDELITY", session.currentUser.name),
                                "INSERT INTO FIDELITY (FIDNOFIDELITY,FIDTYPEMOUVEMENT,FIDNOORDER,FIDNOCUSTOMER,FIDENTRYQTY,FIDEXITQTY,FIDCOEF,FIDENTRYVALUE,FIDEXITVALUE,FIDDATEMVT,FIDCREATIONDATE,FIDNOSOCAUX, FIDCREATOR)  VALUES(",
                                ",'SOR',").append(editor.order.getField("ORDNOORDER").getInt()).append(",").append(editor.customerNo).append(",0,")
                                .append(exitQty).append(",").append(coefficient).append(",0,").append(exitValue).append(",'")
                                .append(validationDate).append("' ,'").append(DateUtils.nowAsString()).append("',").append(societyNo).append(",'")
                                .append(String.valueOf(session.currentUser.name).replace("'", "''")).append("')").toString());
                    }

                    // The new balance is stored points plus earned minus spent, rounded half up;
                    // for example, 100 + 45.67 - 20 gives 125.67.
                    double points = NumberFormatter.round(entryQty - exitQty + editor.customerTable.getField("CUSFIDELITYPOINTS").getDouble(), session.settings.decimals, RoundingMode.HALF_UP);
                    ClientDataSet customer = editor.customerTable;
                    // edit is called only when the customer row is not already in edit mode.
                    if (customer.state != EditMode.EDIT) {
                        customer.edit();
                    }

                    editor.customerTable.getField("CUSFIDELITYPOINTS").setDouble(points);
                    editor.customerTable.save(true);
                    // The same balance is also written straight to CUSTOMER for this customerNo.
                    DatabaseProvider.execLogged(context, "UPDATE CUSTOMER SET CUSFIDELITYPOINTS=" + points + " WHERE CUSNOCUSTOMER=" + editor.customerNo);
                }

            }
        }
    }

    /**
     * Mode 0 keeps the base behaviour; mode 1 reserves the printed invoice number and rejects it
     * when it falls outside the allowed range.
     */
    @Override
    public void prepareInsert() throws CustomError, CustomErrorInvalidData {
        switch (mode) {
            default: {
                super.prepareInsert();
                break;
            }
            case 1: {
                this.logCdsAction();
                OrderLineEditor editor = (OrderLineEditor) this.target;
                int societyNo = editor.order.getField("ORDNOSOCAUX").getInt();
                String numberColumn = SqlBuilder.appendNumber(societyNo, "INVINVOICENUMBER");
                SessionManager session = editor.settings;
                // The counter is per society, and the result stays in pageIndex for
                // onInsertStarted.
                editor.pageIndex = editor.nextSecureId("INVOICE", numberColumn, session.currentUser.name);
                // Reads the year in which the society's accounting period begins.
                String query = SqlBuilder.appendNumber(societyNo, "SELECT strftime('%Y', datetime(SOCACCOUNTINGBEGINDATE)) AS YEAR FROM SOCIETY WHERE SOCNOSOCIETY =");
                Cursor cursor = DatabaseProvider.getDatabase(editor.context).rawQuery(query, null);
                int yearSuffix;
                try {
                    boolean found = cursor.moveToNext();
                    yearSuffix = 0;
                    if (found) {
                        String year = cursor.getString(0);
                        if (year != null) {
                            // Keeps the last two characters of the year, so a year ending in 07
                            // gives 7. A missing row or null year leaves 0, and a non-numeric year
                            // throws NumberFormatException.
                            yearSuffix = Integer.valueOf(year.substring(year.length() - 2));
                        }
                    }
                } finally {
                    // The cursor is closed even when reading or parsing the year throws.
                    cursor.close();
                }

                // the invoice number must lie in the range allotted for the accounting year
                int offset = yearSuffix * 1000000;
                PermissionStatus range = session.moduleAccess.storeParams;
                // Both bounds are the configured ones shifted by the year offset; for example,
                // suffix 7 with a range of 1 to 500000 allows 7000001 to 7500000.
                int lowest = range.startInvoiceNumber + offset;
                int highest = offset + range.endInvoiceNumber;
                int invoiceNumber = editor.pageIndex;
                // Both ends are inclusive, and any number outside them throws with the range
                // message.
                if (invoiceNumber < lowest || invoiceNumber > highest) {
                    throw new CustomErrorInvalidData(String.format(editor.resources.getString(R.string.msgBadInvoiceNumberRange), "factures"));
                }
            }
        }
    }
}
