package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.time.LocalDateTime;

/**
 * One validated invoice (INVOICE) as its fiscal signature reads it: totals, number per auxiliary
 * company, the billed customer's name and VAT number, dates and the report-signature flag.
 */
public final class InvoiceRecord {
    public int id; // INVNOINVOICE
    public int invoiceNumber; // INVINVOICENUMBER
    public int societeAux; // INVNOSOCAUX
    public double totalTtc; // INVTTCTOTAL
    public LocalDateTime validationDate; // INVVALIDATE
    public LocalDateTime creationDate; // INVCREATIONDATE
    public String name = ""; // INVNAME
    public String firstName = ""; // INVFIRSTNAME
    public String zipCode = ""; // INVZIPCODE
    public String vatIdent = ""; // INVTVAIDENT
    public String type = ""; // INVCONTRACTTYPE
    public int reportSignature; // INVREPORTSIGNATURE

    /**
     * Reads the invoice invoiceId; an unknown id gives an empty record with that id.
     */
    public static InvoiceRecord load(Context context, int invoiceId) {
        InvoiceRecord invoice = new InvoiceRecord();
        invoice.id = invoiceId;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT INVINVOICENUMBER, INVNOSOCAUX, INVTTCTOTAL, INVVALIDATE, INVCREATIONDATE, INVNAME, INVFIRSTNAME,"
                        + " INVZIPCODE, INVTVAIDENT, INVCONTRACTTYPE, INVREPORTSIGNATURE FROM INVOICE WHERE INVNOINVOICE = ?",
                new String[]{String.valueOf(invoiceId)});
        try {
            if (cursor.moveToFirst()) {
                invoice.invoiceNumber = cursor.getInt(0);
                invoice.societeAux = cursor.getInt(1);
                invoice.totalTtc = cursor.getDouble(2);
                invoice.validationDate = DateUtils.parseDateTime(cursor.getString(3));
                invoice.creationDate = DateUtils.parseDateTime(cursor.getString(4));
                invoice.name = cursor.isNull(5) ? "" : cursor.getString(5);
                invoice.firstName = cursor.isNull(6) ? "" : cursor.getString(6);
                invoice.zipCode = cursor.isNull(7) ? "" : cursor.getString(7);
                invoice.vatIdent = cursor.isNull(8) ? "" : cursor.getString(8);
                invoice.type = cursor.isNull(9) ? "" : cursor.getString(9);
                invoice.reportSignature = cursor.getInt(10);
            }
        } finally {
            cursor.close();
        }
        return invoice;
    }
}
