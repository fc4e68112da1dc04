/*
 * Loads and checks one customer's payments through three in-memory tables: a customer row with two
 * balances, the payment codes on offer and the payments themselves. setupQueries defines the
 * columns and opens all three from SQL. ofTicket instead borrows a till ticket's tables and builds
 * a one-row customer. refreshBalances and updateCustomerBalance keep Total_Balance and Cus_Balance
 * on the customer row in step with the payments. validatePayment checks the current payment row
 * against amount, code, fidelity cheque and ceiling rules, and close releases whichever tables
 * exist.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.math.RoundingMode;
import java.util.ArrayList;

public final class PaymentEditor extends DatabaseHelper {
    /**
     * Customer whose payments are loaded; setupQueries sets it from its argument and ofTicket
     * copies it from the ticket.
     */
    public int customerNumber;
    public CustomerEncoursHolder filterRule;
    public CustomerEncoursRef changeListener;
    public FidelityChequeListener paymentSummary;
    /**
     * Payment numbers whose amounts updateCustomerBalance subtracts from Total_Balance;
     * refreshBalances with reset replaces it with an empty list, and a null list counts as empty.
     */
    public ArrayList paymentNumbers;
    public ClientDataSet paymentCodeTable;
    public int selectedPaymentIndex;
    public ClientDataSet paymentTable;
    public ClientDataSet customerTable;
    /**
     * When true and the store params are enabled, setupQueries takes the codes from the mobile
     * store setting instead of the session's list.
     */
    public boolean useCustomFilter;
    /**
     * -1 means no PAYPRIMEUR filter: setupQueries adds no clause, and validatePayment then checks
     * the ceiling against the current row alone.
     */
    public int primeurFilter;
    // An editor that only shows the payments (the delivery step's deposit recap).
    public boolean readOnly;

    public PaymentEditor(Context context) {
        super(context);
        useCustomFilter = false;
    }

    /**
     * A payment editor on the till ticket (the till's PaymentDialog): the ticket's own payment table
     * and payment codes, and a one-row customer holding what the dialog reads of it (the ticket's
     * balance still to pay as Cus_Balance, the customer's mail and mobile for the terminal receipt).
     */
    public static PaymentEditor ofTicket(Context context, OrderEditor ticket) {
        PaymentEditor editor = new PaymentEditor(context);
        // Codes are loaded on the ticket before codeTable is read, so the editor is handed the
        // loaded table.
        ticket.loadPaymentCodes();
        editor.paymentCodeTable = ticket.codeTable;
        // The editor keeps the ticket's own table objects, so calling close on this editor also
        // closes them for the ticket.
        editor.paymentTable = ticket.paymentTable;
        editor.customerNumber = ticket.customerNo;
        ClientDataSet customer = new ClientDataSet(context);
        ColumnType dtfString = ColumnType.dtfString;
        ColumnRegistry.addColumn("CUSEMAIL", dtfString, customer.fields);
        ColumnRegistry.addColumn("CUSPORTABLEPHONE", dtfString, customer.fields);
        customer.fields.add(new ColumnDef("Cus_Balance", ColumnType.dtfDouble, new DecimalScale(2)));
        // append adds the single row that the three setters below fill.
        customer.append();
        customer.getField("CUSEMAIL").setString(ticket.customerTable.getField("CUSEMAIL").asString());
        customer.getField("CUSPORTABLEPHONE").setString(ticket.customerTable.getField("CUSPORTABLEPHONE").asString());
        // Cus_Balance starts at the ticket's ORDBALANCE; this customer table defines no
        // Total_Balance column.
        customer.getField("Cus_Balance").setDouble(ticket.order.getField("ORDBALANCE").asDouble());
        editor.customerTable = customer;
        return editor;
    }

    /**
     * Sets Cus_Balance to Total_Balance minus the sum of PAYPAYMENTTTCCUR over the listed
     * payments, rounded half-up to two decimals. Example: Total_Balance 100.00 and payments 3 and
     * 7 worth 30.004 and 0 give a sum of 30.004, a balance of 69.996 and a stored 70.00.
     */
    public static void updateCustomerBalance(PaymentEditor editor) {
        StringBuilder builder = new StringBuilder();
        ArrayList numbers = editor.paymentNumbers;
        if (numbers != null && !numbers.isEmpty()) {
            // Numbers are joined with commas, e.g. [3, 7] becomes "3,7" inside the IN list.
            for (Integer number : (ArrayList<Integer>) editor.paymentNumbers) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(number);
            }
        }

        // With no listed numbers the WHERE clause matches no row, so the SUM covers none of the
        // rows in PAYMENT.
        if (builder.length() > 0) {
            builder.insert(0, " WHERE PAYNUMPAYMENT IN (").append(")");
        } else {
            builder.append(" WHERE 0");
        }

        String query = ColumnRegistry.concat("SELECT SUM(PAYPAYMENTTTCCUR) FROM PAYMENT ", builder);
        Cursor cursor = DatabaseProvider.getDatabase(editor.context).rawQuery(query, null);
        // An aggregate query returns one row, so the 0.0 fallback only covers a cursor that has no
        // row.
        double sum = cursor.moveToNext() ? cursor.getDouble(0) : 0.0;
        double balance = editor.customerTable.getField("Total_Balance").getDouble() - sum;
        cursor.close();
        // The row is opened with edit and written with save(true), the same sequence
        // refreshBalances uses.
        editor.customerTable.edit();
        editor.customerTable.getField("Cus_Balance").setDouble(NumberFormatter.round(balance, 2, RoundingMode.HALF_UP));
        editor.customerTable.save(true);
    }

    @Override
    public final void close() {
        // Each table is closed only if it was created, so close can run before setupQueries or
        // ofTicket has set it.
        ClientDataSet customerTable = this.customerTable;
        if (customerTable != null) {
            customerTable.close();
        }

        ClientDataSet paymentTable = this.paymentTable;
        if (paymentTable != null) {
            paymentTable.close();
        }

        ClientDataSet paymentCodeTable = this.paymentCodeTable;
        if (paymentCodeTable != null) {
            paymentCodeTable.close();
        }
    }

    /**
     * Defines the columns of the customer, payment code and payment tables, then opens them in
     * that order: customer first, codes second, payments last. validatePayment and refreshBalances
     * read these tables, so this or ofTicket must run first. Each createTable call gets the next
     * column name and the previous table's field list, and its result becomes the next table.
     */
    public final void setupQueries(int customerNumber, ExportMode exportMode, int primeurFilter) {
        this.customerNumber = customerNumber;
        this.primeurFilter = primeurFilter;
        Context context = this.context;
        this.customerTable = new ClientDataSet(context);
        ColumnType dtfString = ColumnType.dtfString;
        this.customerTable.fields.add(new ColumnDef("CUSNOCUSTOMER", dtfString));
        ColumnRegistry.addColumn("CUSCUSTOMERCODE", dtfString, this.customerTable.fields);
        this.customerTable.fields.add(new ColumnDef("CUSFIDELITYACTIVE", ColumnType.dtfBoolean));
        ColumnType dtfInteger = ColumnType.dtfInteger;
        this.customerTable.fields.add(new ColumnDef("CUSDEPOSITINACCOUNT", dtfInteger));
        ColumnRegistry.addColumn("CUSCOUNTRY", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("DELCOUNTRY", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSCURRENCY", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSNOSOCAUX", dtfInteger, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSNAME", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSADDRESS1", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSADDRESS2", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSZIPCODE", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSCITY", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSPORTABLEPHONE", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUSEMAIL", dtfString, this.customerTable.fields);
        ColumnRegistry.addColumn("CUREXCHANGERATE", dtfString, this.customerTable.fields);
        ColumnType dtfDouble = ColumnType.dtfDouble;
        this.customerTable.fields.add(new ColumnDef("Cus_Balance", dtfDouble, new DecimalScale(2)));
        ClientDataSet codeTable = ColumnRegistry.createTable("Total_Balance", dtfDouble, this.customerTable.fields, context);
        this.paymentCodeTable = codeTable;
        codeTable.tableName = "PAYMENTCODE";
        ColumnRegistry.addColumn("CPACODEPARAM", dtfString, codeTable.fields);
        ColumnRegistry.addColumn("CPADESIGNATION", dtfString, this.paymentCodeTable.fields);
        ColumnRegistry.addColumn("CPACEILLINGSOCCOUNTRY", dtfInteger, this.paymentCodeTable.fields);
        ClientDataSet table = ColumnRegistry.createTable("CPACEILLINGFOREIGN", dtfInteger, this.paymentCodeTable.fields, context);
        this.paymentTable = table;
        table.tableName = "PAYMENT";
        // Insert and update write only the listed columns; update finds the row with PAYNUMPAYMENT
        // = ? bound to OLD_PAYNUMPAYMENT, and delete binds PAYNUMPAYMENT.
        table.insertFields = new String[]{"PAYNUMPAYMENT", "PAYNOSOCAUX", "PAYCREATIONDATE", "PAYNOCUSTOMER", "PAYNOCURRENCY", "PAYCURRENCYRATE", "PAYDATEPAYMENT", "PAYDUEDATE", "PAYPAYMENTTTCCUR", "PAYCREATOR", "PAYCONTREPARTIE", "PAYNOFIDELITYCHEQUE", "PAYNEEDEXPORT", "PAYDESIGNATION", "PAYPRIMEUR", "PAYIDSTORE_ND2"};
        table.updateFields = new String[]{"PAYCREATIONDATE", "PAYNOCURRENCY", "PAYCURRENCYRATE", "PAYDATEPAYMENT", "PAYDUEDATE", "PAYPAYMENTTTCCUR", "PAYCREATOR", "PAYCONTREPARTIE", "PAYNOFIDELITYCHEQUE", "PAYNEEDEXPORT", "PAYDESIGNATION", "PAYPRIMEUR", "PAYNOSOCAUX"};
        table.updateWhere = "PAYNUMPAYMENT = ?";
        table.keyFields = new String[]{"OLD_PAYNUMPAYMENT"};
        table.deleteWhere = "PAYNUMPAYMENT = ?";
        table.deleteKeyFields = new String[]{"PAYNUMPAYMENT"};
        // CPADESIGNATION comes from the joined PAYMENTCODE row and appears in neither insertFields
        // nor updateFields, so it is read but never written back; validatePayment refills it.
        ColumnRegistry.addColumn("CPADESIGNATION", dtfString, table.fields);
        ColumnRegistry.addColumn("PAYNUMPAYMENT", dtfInteger, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYNOSOCAUX", dtfInteger, this.paymentTable.fields);
        this.paymentTable.fields.add(new ColumnDef("PAYCREATIONDATE", ColumnType.dtfDateTime));
        ColumnRegistry.addColumn("PAYNOCUSTOMER", dtfInteger, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYNOCURRENCY", dtfString, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYNOFIDELITYCHEQUE", dtfInteger, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYCURRENCYRATE", dtfDouble, this.paymentTable.fields);
        ColumnType dtfDate = ColumnType.dtfDate;
        this.paymentTable.fields.add(new ColumnDef("PAYDATEPAYMENT", dtfDate));
        ColumnRegistry.addColumn("PAYDUEDATE", dtfDate, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYCREATOR", dtfString, this.paymentTable.fields);
        ColumnRegistry.sizedColumn("PAYPAYMENTTTCCUR", 2, dtfDouble, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYCONTREPARTIE", dtfString, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYDESIGNATION", dtfString, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYNEEDEXPORT", dtfInteger, false, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYPRIMEUR", dtfInteger, false, this.paymentTable.fields);
        ColumnRegistry.addColumn("PAYIDSTORE_ND2", dtfInteger, this.paymentTable.fields);
        this.paymentTable.listener = new OrderPaymentTask(this, context, 3);
        // Cus_Balance and Total_Balance are selected as 0 only to fill their columns, and
        // refreshBalances sets them later. Both inner joins need a delivery link and address row,
        // so a customer without one loads no row.
        StringBuilder customerQuery = new StringBuilder("SELECT CUSNOCUSTOMER, CUSCUSTOMERCODE, CUSNOSOCAUX, CUSCURRENCY, CUSCOUNTRY, CUSDEPOSITINACCOUNT, CUSFIDELITYACTIVE,CUSNAME, CUSADDRESS1,CUSADDRESS2,CUSZIPCODE,CUSCITY, CUSPORTABLEPHONE, CUSEMAIL, DELCOUNTRY, CUREXCHANGERATE, 0 AS Cus_Balance, 0 As Total_Balance  FROM CUSTOMER  INNER JOIN DELIVERYLINKCUS ON CUSTOMER.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER INNER JOIN DELIVERYCUS on DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS LEFT JOIN CURRENCY ON CUSTOMER.CUSCURRENCY = CURRENCY.CURCODE  WHERE CUSNOCUSTOMER = ");
        String customerSql = SqlBuilder.buildCustomerFilter(this.customerNumber, " AND DLCDEFAULTADDRESS = 1", customerQuery);
        this.customerTable.open(customerSql);
        String[] codes = SessionManager.getInstance(context).paymentCodes;
        if (SessionManager.getInstance(context).moduleAccess.storeParams.enabled && this.useCustomFilter) {
            codes = SessionManager.getInstance(context).settings.mobilStoreCodePayments;
        }

        StringBuilder codeQuery = new StringBuilder("SELECT CPACODEPARAM, CPADESIGNATION,CPACEILLINGSOCCOUNTRY,CPACEILLINGFOREIGN FROM PAYMENTCODE");
        // With the store params enabled the IN filter is added even when codes is empty.
        if (!StringUtils2.isNullOrEmpty(codes) || SessionManager.getInstance(context).moduleAccess.storeParams.enabled) {
            codeQuery.append(" WHERE CPACODEPARAM IN (");
            codeQuery.append(StringUtils3.join(codes));
            codeQuery.append(") ");
        }

        codeQuery.append(" ORDER BY CPACODEPARAM ");
        this.paymentCodeTable.open(codeQuery.toString());
        StringBuilder paymentQuery = new StringBuilder("SELECT DISTINCT PAYMENT.*, CPADESIGNATION  FROM PAYMENT  INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE= PAYMENTCODE.CPACODEPARAM  WHERE PAYNOCUSTOMER = ");
        String paymentSql = SqlBuilder.buildCustomerFilter(this.customerNumber, " AND PAYNOORDER IS NULL  ", paymentQuery);
        // onlyNeedExport keeps rows flagged PAYNEEDEXPORT = 1; the PAYNOORDER IS NULL clause
        // already limits the list to payments with no order number.
        if (exportMode == ExportMode.onlyNeedExport) {
            paymentSql = paymentSql.concat(" AND PAYNEEDEXPORT = 1 ");
        }

        // Example: primeurFilter 2 adds " AND PAYPRIMEUR = 2" before " ORDER BY PAYNUMPAYMENT
        // DESC", while -1 adds only the ordering; the highest number always comes first.
        String orderedSql = (this.primeurFilter != -1
                ? SqlBuilder.appendClause(paymentSql, " AND PAYPRIMEUR = ").append(this.primeurFilter).toString()
                : paymentSql).concat(" ORDER BY PAYNUMPAYMENT DESC ");
        this.paymentTable.open(orderedSql);
    }

    /**
     * reset writes balance to both Total_Balance and Cus_Balance and starts an empty
     * paymentNumbers list. Otherwise fromCurrentPayment sets both to the current payment row's
     * amount. With both flags false nothing changes, and balance is read only on reset.
     */
    public final void refreshBalances(boolean reset, boolean fromCurrentPayment, double balance) {
        if (reset) {
            this.customerTable.edit();
            this.customerTable.getField("Total_Balance").setDouble(balance);
            this.customerTable.getField("Cus_Balance").setDouble(balance);
            this.customerTable.save(true);
            this.paymentNumbers = new ArrayList<>();
        } else if (fromCurrentPayment) {
            this.customerTable.edit();
            double amount = this.paymentTable.getField("PAYPAYMENTTTCCUR").getDouble();
            this.customerTable.getField("Total_Balance").setDouble(amount);
            this.customerTable.getField("Cus_Balance").setDouble(amount);
            this.customerTable.save(true);
        }
    }

    /**
     * Checks the current payment row and throws CustomErrorInvalidData at the first rule that
     * fails: zero amount, empty code, fidelity cheque rules, then the code's ceiling.
     */
    public final void validatePayment() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort {
        Context context = this.context;
        String fidelityCode = SessionManager.getInstance(context).moduleAccess.storeParams.fidPayment;
        String[] codeValues = new String[1];
        String paymentCode = this.paymentTable.getField("PAYCONTREPARTIE").getString();
        codeValues[0] = paymentCode;
        // The designation is copied before any check runs, so even a rejected row shows the chosen
        // code's label.
        if (this.paymentCodeTable.locate(new String[]{"CPACODEPARAM"}, codeValues)) {
            String designation = this.paymentCodeTable.getField("CPADESIGNATION").getString();
            this.paymentTable.getField("CPADESIGNATION").setString(designation);
        }

        double amount = this.paymentTable.getField("PAYPAYMENTTTCCUR").getDouble();
        double total = 0.0;
        // Only an amount of exactly zero is rejected here; a negative amount passes this check.
        if (amount == 0.0) {
            throw new CustomErrorInvalidData(context.getString(2132017864));
        }

        if (paymentCode.isEmpty()) {
            throw new CustomErrorInvalidData(String.format(context.getString(2132017158), context.getString(2132019414)));
        }

        Integer ceiling = null;
        // Only the store's fidelity payment code needs a cheque; any other code has its cheque
        // number reset to 0 in the else branch.
        if (paymentCode.equals(fidelityCode)) {
            int chequeNumber = this.paymentTable.getField("PAYNOFIDELITYCHEQUE").getInt();
            if (chequeNumber == 0) {
                throw new CustomErrorInvalidData(context.getString(2132018515));
            }

            // Looks for the cheque's 'SOR' movement; if there is none, the cheque is rejected.
            String query = ColumnRegistry.buildFidelityQuery(chequeNumber, "SELECT * FROM FIDELITY WHERE FIDNOFIDELITY=", " AND FIDTYPEMOUVEMENT='SOR'");
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
            if (!cursor.moveToNext()) {
                cursor.close();
                throw new CustomErrorInvalidData(context.getString(2132020120));
            }

            int fidelityPayment = cursor.getInt(cursor.getColumnIndex("FIDNUMPAYMENT"));
            int fidelitySociety = cursor.getInt(cursor.getColumnIndex("FIDNOSOCAUX"));
            double exitValue = cursor.getDouble(cursor.getColumnIndex("FIDEXITVALUE"));
            cursor.close();
            // the cheque is already attached to another payment
            if (fidelityPayment != 0 && (fidelityPayment != this.paymentTable.getField("PAYNUMPAYMENT").getInt() || fidelitySociety != this.paymentTable.getField("PAYNOSOCAUX").getInt())) {
                throw new CustomErrorInvalidData(context.getString(2132018512));
            }

            // Example: a cheque whose exit value is 20.0 cannot pay 25.0, and the message shows
            // 20.0 in brackets.
            if (exitValue < this.paymentTable.getField("PAYPAYMENTTTCCUR").getDouble()) {
                StringBuilder message = new StringBuilder();
                ColumnRegistry.appendMessage(context, 2132018513, message, " (");
                String text = message.append(exitValue).append(") ").append(context.getString(2132018514)).toString();
                throw new CustomErrorInvalidData(text);
            }
        } else {
            this.paymentTable.getField("PAYNOFIDELITYCHEQUE").setInt(0);
        }

        // The delivery country is used first; the customer's own country is the fallback when it
        // is empty.
        String country = this.customerTable.getField("DELCOUNTRY").getString();
        if (country.isEmpty()) {
            country = this.customerTable.getField("CUSCOUNTRY").getString();
        }

        String[] lookupValues = new String[1];
        String currentCode = lookupValues[0] = this.paymentTable.getField("PAYCONTREPARTIE").getString();
        if (this.paymentCodeTable.locate(new String[]{"CPACODEPARAM"}, lookupValues)) {
            // The same country as the customer's society picks CPACEILLINGSOCCOUNTRY, and any
            // other country picks CPACEILLINGFOREIGN. An empty value leaves ceiling null, and a
            // non-integer value makes parseInt throw NumberFormatException.
            boolean sameCountry = SessionManager.getInstance(context).getSocietyCountry(this.customerTable.getField("CUSNOSOCAUX").getInt()).equals(country);
            ClientDataSet codeTable = this.paymentCodeTable;
            if (sameCountry) {
                if (!"".equals(codeTable.getField("CPACEILLINGSOCCOUNTRY").getStringOrEmpty())) {
                    ceiling = Integer.parseInt(this.paymentCodeTable.getField("CPACEILLINGSOCCOUNTRY").getStringOrEmpty());
                }
            } else if (!"".equals(codeTable.getField("CPACEILLINGFOREIGN").getStringOrEmpty())) {
                ceiling = Integer.parseInt(this.paymentCodeTable.getField("CPACEILLINGFOREIGN").getStringOrEmpty());
            }

            // A negative ceiling turns the check off, while 0 refuses any positive total.
            if (ceiling != null && ceiling.intValue() >= 0) {
                int primeurFilter = this.primeurFilter;
                ClientDataSet table = this.paymentTable;
                // With a primeur filter, total sums every loaded row with this code and primeur
                // value, the current row included if it is among the records. Example: with a
                // ceiling of 1000, rows of 600 and 500 give 1100 and the payment is refused.
                if (primeurFilter != -1) {
                    for (CursorRecord record : (ArrayList<CursorRecord>) table.records) {
                        if (ColumnRegistry.valueEqualsField(record, "PAYCONTREPARTIE", currentCode) && this.primeurFilter == record.findField("PAYPRIMEUR").getInt()) {
                            total = record.findField("PAYPAYMENTTTCCUR").getDouble() + total;
                        }
                    }
                } else {
                    total = table.getField("PAYPAYMENTTTCCUR").getDouble();
                }

                if (total > ceiling.intValue()) {
                    throw new CustomErrorInvalidData(String.format(context.getString(2132018519), Double.valueOf(total), ceiling));
                }
            }
        }
    }

    public PaymentEditor(Context context, int mode) {
        super(context);
    }
}
