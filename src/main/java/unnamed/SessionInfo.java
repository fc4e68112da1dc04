package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.time.LocalDateTime;

/**
 * One row of STORESTATE: a till session or a closure (daily, monthly, annual), as the closures,
 * the session tickets and the fiscal signature read it.
 */
public final class SessionInfo {
    public int id; // SSTIDSTATE
    public int companyNumber; // SSTNOSOCAUX
    public String type = ""; // SSTTYPE
    public String storeName = ""; // SSTSTORENAME
    public String user = ""; // SSTUSER, who opened it
    public LocalDateTime openDate; // SSTDATEOPEN
    public LocalDateTime closeDate; // SSTDATECLOSE, null while open
    public int reportSignature; // SSTREPORTSIGNATURE
    public String startNumber = ""; // first ticket (INVINVOICENUMBER) of the state
    public String endNumber = ""; // last ticket of the state

    /**
     * Reads the state stateId; an unknown id gives an empty state with that id.
     */
    public static SessionInfo load(Context context, int stateId) {
        SessionInfo info = new SessionInfo();
        info.id = stateId;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT SSTNOSOCAUX, SSTTYPE, SSTSTORENAME, SSTUSER, SSTDATEOPEN, SSTDATECLOSE, SSTREPORTSIGNATURE"
                        + " FROM STORESTATE WHERE SSTIDSTATE = ?", new String[]{String.valueOf(stateId)});
        try {
            if (cursor.moveToFirst()) {
                info.companyNumber = cursor.getInt(0);
                info.type = cursor.isNull(1) ? "" : cursor.getString(1);
                info.storeName = cursor.isNull(2) ? "" : cursor.getString(2);
                info.user = cursor.isNull(3) ? "" : cursor.getString(3);
                info.openDate = DateUtils.parseDateTime(cursor.getString(4));
                info.closeDate = DateUtils.parseDateTime(cursor.getString(5));
                info.reportSignature = cursor.getInt(6);
            }
        } finally {
            cursor.close();
        }
        cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT MIN(INVINVOICENUMBER), MAX(INVINVOICENUMBER) FROM STOREHISTO"
                        + " INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX"
                        + " WHERE SHIIDSTATE = ?", new String[]{String.valueOf(stateId)});
        try {
            if (cursor.moveToFirst()) {
                info.startNumber = cursor.isNull(0) ? "" : cursor.getString(0);
                info.endNumber = cursor.isNull(1) ? "" : cursor.getString(1);
            }
        } finally {
            cursor.close();
        }
        return info;
    }
}
