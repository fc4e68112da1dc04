package unnamed;

import android.content.Context;

/**
 * The payments waiting for export (PAYNEEDEXPORT = 1) that the customer export sends, grouped by
 * customer: the lettered ones (with their LETTRAGE rows) and the ones with no lettering; and the
 * empty tables of the same columns that each customer's file is written from.
 */
public final class ExportQuerySet extends DatabaseHelper {
    public static final String[] PAYMENT_COLUMNS = {"PAYNUMPAYMENT", "PAYNOORDER", "PAYNOCUSTOMER", "PAYDATEPAYMENT",
            "PAYCREATOR", "PAYPAYMENTTTCCUR", "PAYRENDUMONNAIE", "PAYTOTALPAYMENTESP", "PAYCONTREPARTIE", "PAYDESIGNATION",
            "PAYCODE", "PAYANNULMENT", "PAYNOCURRENCY", "PAYCURRENCYRATE", "PAYCREATIONDATE", "PAYDUEDATE", "PAYNOSOCAUX"};
    public static final String[] LETTERING_COLUMNS = {"LETNOINVOICE", "LETAFFECTATION", "LETNOSOCAUX"};

    public final ClientDataSet letteredPayments;
    public final ClientDataSet notLetteredPayments;

    public ExportQuerySet(Context context) {
        super(context);
        this.letteredPayments = buildLetteredExport();
        this.letteredPayments.open("SELECT PAYMENT.*, LETNOINVOICE, LETAFFECTATION, LETNOSOCAUX FROM PAYMENT"
                + " JOIN LETTRAGE ON LETNUMPAYMENT = PAYNUMPAYMENT WHERE PAYNEEDEXPORT = 1 ORDER BY PAYNOCUSTOMER");
        this.notLetteredPayments = buildNotLetteredExport();
        this.notLetteredPayments.open("SELECT PAYMENT.* FROM PAYMENT LEFT JOIN LETTRAGE ON LETNUMPAYMENT = PAYNUMPAYMENT"
                + " WHERE PAYNEEDEXPORT = 1 AND LETNUMPAYMENT is null ORDER BY PAYNOCUSTOMER");
    }

    /** An empty table of the lettered payments' columns. */
    public final ClientDataSet buildLetteredExport() {
        ClientDataSet table = buildNotLetteredExport();
        for (String column : LETTERING_COLUMNS) {
            ColumnRegistry.addColumn(column, ColumnType.dtfString, table.fields);
        }
        return table;
    }

    /** An empty table of the payments' columns. */
    public final ClientDataSet buildNotLetteredExport() {
        ClientDataSet table = new ClientDataSet(this.context);
        for (String column : PAYMENT_COLUMNS) {
            ColumnRegistry.addColumn(column, ColumnType.dtfString, table.fields);
        }
        return table;
    }

    @Override
    public final void close() {
        this.letteredPayments.close();
        this.notLetteredPayments.close();
    }
}
