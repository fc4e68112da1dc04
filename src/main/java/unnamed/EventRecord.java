package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.time.LocalDateTime;

/**
 * One event of the till's log, as {@link PrinterBase#buildRecordPayload} signs it: its id, date,
 * label and code, and the report signature it carries.
 */
public final class EventRecord {
    public int id;
    public LocalDateTime date;
    public String label;
    public String code;
    public int reportSignature;

    /** The SYSTEMLOG row of this id (label SYSLOG, code SYSMOTIF), as LogPrint.findById reads LOGPRINT; null when none. */
    public static EventRecord load(Context context, int id) {
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT SYSIDSYSTEMLOG, SYSDATE, SYSLOG, SYSMOTIF, SYSREPORTSIGNATURE FROM SYSTEMLOG WHERE SYSIDSYSTEMLOG = ?",
                new String[]{String.valueOf(id)});
        EventRecord record = null;
        if (cursor.moveToFirst()) {
            record = new EventRecord();
            record.id = cursor.getInt(0);
            record.date = DateUtils.parseDateTime(cursor.getString(1));
            record.label = cursor.getString(2);
            record.code = cursor.getString(3);
            record.reportSignature = cursor.getInt(4);
        }
        cursor.close();
        return record;
    }
}
