/*
 * Loads a payment summary for payments flagged for export. One grouped query gives, per payment
 * code, a label, a payment count and a rounded total. For each of those rows a second dataset is
 * opened holding that code's individual payments with customer names. The detail datasets collect
 * in payments, one per code, in the summary's row order, so loadPayments must run before payments
 * is read.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class PaymentReportBuilder extends DatabaseHelper {
    public ArrayList payments;
    public final ClientDataSet database;

    public PaymentReportBuilder(Context context) {
        super(context);
        this.database = new ClientDataSet(context);

        // The field definitions are registered before open, and their names match the column
        // aliases of the summary query.
        this.database.fields.add(new ColumnDef("CPACODEPARAM", ColumnType.dtfString, false));

        ColumnRegistry.addField("DESIGNATION_MODEPAY", ColumnType.dtfString, this.database.fields);
        this.database.fields.add(new ColumnDef("QUANTITE_PAY", ColumnType.dtfInteger));
        this.database.fields.add(new ColumnDef("TOTAL_PAY", 2, ColumnType.dtfDouble, true));
    }

    @Override
    public final void close() {
        if (this.database != null) {
            this.database.close();
        }

    }

    /**
     * Relies on the field setup from the constructor, and leaves the summary dataset positioned
     * after its last row when it finishes.
     */
    public final void loadPayments() {
        this.database.open("SELECT DISTINCT CPACODEPARAM, CPADESIGNATION || ' (' || CPACODEPARAM  || ') ' AS DESIGNATION_MODEPAY,  COUNT(PAYNUMPAYMENT)            AS QUANTITE_PAY,  ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS TOTAL_PAY  FROM PAYMENT  INNER JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM\n WHERE PAYNEEDEXPORT = 1  GROUP BY PAYCONTREPARTIE;");
        // Each call replaces the previous list instead of appending to it.
        this.payments = new ArrayList();

        // Rows are walked from the first one until isAfterLast, so an empty result leaves payments
        // empty.
        this.database.moveTo(0);

        while (!this.database.isAfterLast()) {
            // Each code gets a fresh dataset, whose fields mirror the columns of the detail query.
            ClientDataSet paymentDetails = new ClientDataSet(this.context);
            ArrayList detailFields = paymentDetails.fields;
            detailFields.add(new ColumnDef("CUSTUMERLONGNAME", ColumnType.dtfString));

            ColumnRegistry.addField("PAYDESIGNATION", ColumnType.dtfString, detailFields);
            detailFields.add(new ColumnDef("PAYDATEPAYMENT", ColumnType.dtfDate));
            detailFields.add(new ColumnDef("MONTANT", 2, ColumnType.dtfDouble, true));
            String paymentCode = this.database.getField("CPACODEPARAM").asString();
            // quotes are doubled so the code cannot break out of the SQL literal
            String quotedCode = paymentCode == null ? null : paymentCode.replace("'", "''");
            // The WHERE clause limits each detail set to the payments of the current summary row's
            // code. The dataset is kept open inside payments.
            paymentDetails.open("SELECT PAYDESIGNATION, CPACODEPARAM, ROUND(PAYPAYMENTTTCCUR, 2) AS MONTANT, PAYDATEPAYMENT,  CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') AS CUSTUMERLONGNAME  FROM PAYMENT\n INNER JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM\n INNER JOIN CUSTOMER ON CUSNOCUSTOMER = PAYNOCUSTOMER\n WHERE PAYNEEDEXPORT = 1 AND CPACODEPARAM = '" + quotedCode + "';");
            this.payments.add(paymentDetails);

            this.database.moveNext();
        }

    }
}
