package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.time.LocalDateTime;

/**
 * One grand total (STOREHUGETOTAL) of a till state or an invoice, with the dates its fiscal
 * signature is built on: the invoice's validation date when it belongs to an invoice, else the
 * close date of its state.
 */
public final class HugeTotal {
    public int id; // HTTID
    public double totalTaxIncluded; // HTTTAXEINCLUDED
    public String number = ""; // HTTNUMBER
    public String type = ""; // HTTTYPE
    public LocalDateTime creationDate; // HTTCREATIONDATE
    public int reportSignature; // HTTREPORTSIGNATURE
    public LocalDateTime invoiceDate; // INVVALIDATE, null without an invoice
    public LocalDateTime stateCloseDate; // SSTDATECLOSE of HTTIDSTATE
    public int stateId; // HTTIDSTATE

    /**
     * Reads the grand total hugeTotalId; an unknown id gives an empty total with that id.
     */
    public static HugeTotal load(Context context, int hugeTotalId) {
        HugeTotal total = new HugeTotal();
        total.id = hugeTotalId;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT HTTTAXEINCLUDED, HTTNUMBER, HTTTYPE, HTTCREATIONDATE, HTTREPORTSIGNATURE, HTTNOINVOICE, INVVALIDATE, SSTDATECLOSE, HTTIDSTATE"
                        + " FROM STOREHUGETOTAL LEFT JOIN STORESTATE ON SSTIDSTATE = HTTIDSTATE"
                        + " LEFT JOIN INVOICE ON INVNOINVOICE = HTTNOINVOICE WHERE HTTID = ?",
                new String[]{String.valueOf(hugeTotalId)});
        try {
            if (cursor.moveToFirst()) {
                total.totalTaxIncluded = cursor.getDouble(0);
                total.number = cursor.isNull(1) ? "" : cursor.getString(1).trim();
                total.type = cursor.isNull(2) ? "" : cursor.getString(2).trim();
                total.creationDate = DateUtils.parseDateTime(cursor.getString(3));
                total.reportSignature = cursor.getInt(4);
                total.invoiceDate = cursor.getInt(5) != 0 ? DateUtils.parseDateTime(cursor.getString(6)) : null;
                total.stateCloseDate = DateUtils.parseDateTime(cursor.getString(7));
                total.stateId = cursor.getInt(8);
            }
        } finally {
            cursor.close();
        }
        return total;
    }
}
