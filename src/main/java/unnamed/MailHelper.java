package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * The order mail's text: the signature of the default body (the order's society) and the tags of a
 * stored mail template. A tag is a column name in square brackets, e.g. "[CUSNAME]" or
 * "[ORDNOORDER]": it takes the value of that column of the order, else of its customer; an unknown
 * tag stays as written (the order PDF's header and footer tags, OrderPdfDocument.replaceFields).
 */
public final class MailHelper {
    private MailHelper() {
    }

    /** The society that issued the order: its name, address and phone, closing the HTML body. */
    public static String buildSignature(OrderLineEditor editor) {
        StringBuilder signature = new StringBuilder(
                "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Cordialement,");
        Cursor cursor = DatabaseProvider.getDatabase(editor.context).rawQuery(
                "SELECT SOCSOCIALREASON, SOCADDRESS1, SOCZIPCODE, SOCCITY, SOCPHONE FROM SOCIETY WHERE SOCNOSOCIETY = ?",
                new String[]{String.valueOf(editor.order.getField("ORDNOSOCAUX").asInt())});
        try {
            if (cursor.moveToFirst()) {
                signature.append("<br/>").append(nonNull(cursor.getString(0)))
                        .append("<br/>").append(nonNull(cursor.getString(1)))
                        .append("<br/>").append(nonNull(cursor.getString(2))).append(' ').append(nonNull(cursor.getString(3)))
                        .append("<br/>").append(nonNull(cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return signature.append("</p></body></html>").toString();
    }

    public static String resolveTags(Context context, String text, OrderLineEditor editor) {
        if (text == null) {
            return "";
        }
        return OrderPdfDocument.replaceFields(text, new ClientDataSet[]{editor.order, editor.customerTable});
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
