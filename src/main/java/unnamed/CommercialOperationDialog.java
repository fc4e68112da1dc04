package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

/**
 * The info button of a commercial operation row (its card shows the first two documents only):
 * lists every document received for the order in the statistics' documents table, newest first,
 * with its type, reception date, reference and description.
 */
public final class CommercialOperationDialog extends AlertDialog {

    public CommercialOperationDialog(Context context, CommercialOrderStatistics owner, int operation) {
        super(context);
        ClientDataSet documents = owner.documentsTable;
        // Same join and order as the row's INFO_DOCUMENT column.
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT mDocs.DOCNOMFICHIER AS DESIGNATION_DOC, mDocs.DOCTYPEDOC, mDocs.DOCDATECREATION, mDocs.DOCDESCRIPTION,"
                        + " mDocs.DOCREFERENCE, mDocs.DOCDATERECEPTION FROM MSTAT_DOCUMENTORDERS mDocsOrders"
                        + " JOIN MSTAT_DOCUMENT mDocs ON mDocsOrders.DORNODOCUMENT = mDocs.DOCNODOCUMENT"
                        + " WHERE mDocsOrders.DORNOORDER = ? ORDER BY mDocs.DOCDATERECEPTION DESC, mDocs.DOCDATECREATION DESC",
                new String[]{String.valueOf(operation)});
        documents.load(cursor, true);

        StringBuilder text = new StringBuilder();
        for (CursorRecord row : (ArrayList<CursorRecord>) documents.records) {
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(row.getField("DESIGNATION_DOC").getText());
            appendPart(text, " - ", row.getField("DOCTYPEDOC").getText());
            appendPart(text, " - ", row.getField("DOCDATERECEPTION").getText());
            appendPart(text, "\n", row.getField("DOCREFERENCE").getText());
            appendPart(text, "\n", row.getField("DOCDESCRIPTION").getText());
        }
        setTitle(context.getString(R.string.M_LBL_ITG_DOCS));
        setMessage(text.toString());
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }

    // Empty parts are left out, with their separator.
    public static void appendPart(StringBuilder text, String separator, String part) {
        if (!StringUtils3.isNullOrEmpty(part)) {
            text.append(separator).append(part);
        }
    }
}
