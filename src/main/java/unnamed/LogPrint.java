/*
 * Holds one row of the LOGPRINT table and loads it by its id. findById runs a single SELECT on the
 * app database and passes the first row's columns, found by name, to the constructor. It then
 * fills label from LPRPRINTERNAME separately, because the constructor does not take that column.
 * When no row matches, it logs a warning and returns null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.time.LocalDateTime;

public final class LogPrint {
    public final int logPrintId; // Identifiant unique du log
    public final int socAuxId; // Identifiant de la société auxiliaire
    public final String reportType; // Type de rapport imprimé
    public final int number; // Numéro du rapport
    public final String user; // Nom de l'utilisateur
    public final LocalDateTime date; // Date et heure de l'impression
    public final String ident; // Identifiant
    public final int reportSignature; // Signature du rapport
    /**
     * The only mutable field, set by findById after construction.
     */
    public String label; // Imprimante (LPRPRINTERNAME), signée avec la ligne

    public LogPrint(int logPrintId, int socAuxId, String reportType, int number, String user, LocalDateTime date, String ident, int reportSignature) {
        this.logPrintId = logPrintId;
        this.socAuxId = socAuxId;
        this.reportType = reportType;
        this.number = number;
        this.user = user;
        this.date = date;
        this.ident = ident;
        this.reportSignature = reportSignature;
    }

    /**
     * Returns null when no row has this id, so callers must check the result before use.
     */
    public static LogPrint findById(Context context, int logPrintId) {
        // Construction de la requête SQL avec l'identifiant spécifié
        String query = (" SELECT " +
                "LPRNOLOGPRINT, " +
                "LPRNOSOCAUX, " +
                "LPRTYPEREPORT, " +
                "LPRPRINTERNAME, " +
                " LPRNUMBER, " +
                "LPRUSER, " +
                "LPRDATE, " +
                " LPRIDENT, " +
                "LPRREPORTSIGNATURE " +
                " FROM LOGPRINT " +
                " WHERE LPRNOLOGPRINT = " +
                 logPrintId +
                " ");

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
        LogPrint logPrint = null;

        // moveToFirst is false for an empty result. Only the first row is read, even if more than
        // one matches.
        if (cursor.moveToFirst()) {
            int logPrintIdIndex = cursor.getColumnIndex("LPRNOLOGPRINT");
            int socAuxIdIndex = cursor.getColumnIndex("LPRNOSOCAUX");
            int reportTypeIndex = cursor.getColumnIndex("LPRTYPEREPORT");
            int numberIndex = cursor.getColumnIndex("LPRNUMBER");
            int userIndex = cursor.getColumnIndex("LPRUSER");
            // LPRDATE is read as text and converted by DateUtils.parseDateTime.
            int dateIndex = cursor.getColumnIndex("LPRDATE");
            int identIndex = cursor.getColumnIndex("LPRIDENT");
            int reportSignatureIndex = cursor.getColumnIndex("LPRREPORTSIGNATURE");

            logPrint = new LogPrint(
                    cursor.getInt(logPrintIdIndex),
                    cursor.getInt(socAuxIdIndex),
                    cursor.getString(reportTypeIndex),
                    cursor.getInt(numberIndex),
                    cursor.getString(userIndex),
                    DateUtils.parseDateTime(cursor.getString(dateIndex)),
                    cursor.getString(identIndex),
                    cursor.getInt(reportSignatureIndex)
            );
            logPrint.label = cursor.getString(cursor.getColumnIndex("LPRPRINTERNAME"));
        } else {
            // Aucune ligne trouvée : on le journalise
            String message = "Aucun LOGPRINT trouvé avec l'ID: ";
            android.util.Log.w("LogPrint", message + logPrintId);
        }

        // The cursor is closed on both the found and the not-found paths before returning.
        cursor.close();
        return logPrint;

    }
}
