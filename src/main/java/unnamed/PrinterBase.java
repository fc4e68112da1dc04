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

    public String queryLastValue(String str, String str2, int i, String str3, String str4) {
        String strM;
        if (str4 == null) {
            // Picks the row with the largest str2 value strictly below i, optionally also matching
            // the extra condition; no row or a null value yields "".
            strM = str2 + "<" + i;
        } else {
            strM = str2 + "<" + i + " AND (" + str4 + ")";
        }
        String strM2 = ColumnHelper.appendAll(SqlBuilder.concat("SELECT ", str3, "  FROM ", str, " WHERE "), strM, " ORDER BY ", str2, " DESC  LIMIT 1");
        Cursor cursorRawQuery = ((SQLiteDatabase) this.primary).rawQuery(strM2, null);
        String string = cursorRawQuery.moveToFirst() ? cursorRawQuery.getString(cursorRawQuery.getColumnIndex(str3)) : "";
        cursorRawQuery.close();
        return string != null ? string : "";
    }

    public String signData(String str) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        KeyPair keyPairN = KeyPairStore.loadKeyPair((Context) this.secondary, getSupportInfo());
        byte[] bytes = str.getBytes();
        PrivateKey privateKey = keyPairN.getPrivate();
        Signature signature = Signature.getInstance(getAlgorithm());
        signature.initSign(privateKey);
        signature.update(bytes);
        // Flag 10 combines NO_WRAP and URL_SAFE, giving a single-line URL-safe Base64 signature.
        return new String(Base64.encode(signature.sign(), 10));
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
