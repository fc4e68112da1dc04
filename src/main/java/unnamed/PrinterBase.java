package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

/**
 * Base of the till's signed records (SignedRecordStore): the database and context it works on, the
 * last signature stored before a record, the signature of a record's text with the app's key pair, and
 * the text each kind of record signs. The library code R8 had merged into this class (menu item
 * wrappers, the night-mode receiver, an image loader factory, the label printer's status and sending)
 * is in PrinterBaseLibraryParts.
 */
public abstract class PrinterBase {
    public Object secondary;
    public Object primary;

    public PrinterBase(Context context, int i) {
        // Mode 3 keeps only the context; every other mode keeps the context in secondary and the
        // database provider in primary.
        switch (i) {
            case 3:
                this.primary = context;
                return;
            default:
                this.secondary = context;
                this.primary = DatabaseProvider.getDatabase(context);
                return;
        }
    }

    public static String valueToString(double d) {
        // Scales by 100 and truncates to four digits padded with zeros, e.g. 12.345 gives "1234"
        // and 0.5 gives "0050".
        return String.format(Locale.getDefault(), "%04d", Integer.valueOf((int) (d * 100.0d)));
    }

    public static String formattedValueToDigits(double d) {
        // Formats with two decimals and drops separators, so a value shown as 1,234.50 becomes
        // "123450".
        return NumberFormatter.format(d, 2).replace(".", "").replace(",", "");
    }

    public abstract ReflectionSupport getSupportInfo();

    public String queryLastValue(String tableName, String idColumn, int recordId, String signatureColumn, String condition) {
        String whereClause;
        if (condition == null) {
            // Picks the row with the largest idColumn value strictly below recordId, optionally also matching
            // the extra condition; no row or a null value yields "".
            whereClause = idColumn + "<" + recordId;
        } else {
            whereClause = idColumn + "<" + recordId + " AND (" + condition + ")";
        }
        String query = ColumnHelper.appendAll(SqlBuilder.concat("SELECT ", signatureColumn, "  FROM ", tableName, " WHERE "), whereClause, " ORDER BY ", idColumn, " DESC  LIMIT 1");
        Cursor cursorRawQuery = ((SQLiteDatabase) this.primary).rawQuery(query, null);
        String signature = cursorRawQuery.moveToFirst() ? cursorRawQuery.getString(cursorRawQuery.getColumnIndex(signatureColumn)) : "";
        cursorRawQuery.close();
        return signature != null ? signature : "";
    }

    public String signData(String payload) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        KeyPair keyPairN = KeyPairStore.loadKeyPair((Context) this.secondary, getSupportInfo());
        byte[] bytes = payload.getBytes();
        PrivateKey privateKey = keyPairN.getPrivate();
        Signature signature = Signature.getInstance(getAlgorithm());
        signature.initSign(privateKey);
        signature.update(bytes);
        // NO_WRAP and URL_SAFE give a single-line URL-safe Base64 signature.
        return new String(Base64.encode(signature.sign(), Base64.NO_WRAP | Base64.URL_SAFE));
    }

    public abstract String getAlgorithm();

    /** The text signed for a huge total, chained to the last signature stored before it. */
    public abstract String buildHugeTotalPayload(HugeTotal hugeTotal, String signature);

    /** The text signed for an invoice, chained to the last signature stored before it. */
    public abstract String buildInvoicePayload(InvoiceRecord invoice, String signature);

    /** The text signed for a printed log line, chained to the last signature stored before it. */
    public abstract String buildLogPrintPayload(LogPrint logPrint, String signature);

    /** The text signed for a till session state, chained to the last signature stored before it. */
    public abstract String buildStatePayload(SessionInfo sessionInfo, String signature);

    /** The text signed for an event of the till's log, chained to the last signature stored before it. */
    public abstract String buildRecordPayload(EventRecord record, String signature);
}
