package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The order mail's text: the signature of the default body (the order's society) and the tags of a
 * stored mail template. A tag is a column name in square brackets, e.g. "[CUSNAME]" or
 * "[ORDNOORDER]": it takes the value of that column of the order, else of its customer; an unknown
 * tag stays as written.
 */
public final class MailHelper {
    private static final Pattern TAG = Pattern.compile("\\[([A-Z0-9_]+)\\]");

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
        Matcher matcher = TAG.matcher(text);
        StringBuffer resolved = new StringBuffer();
        while (matcher.find()) {
            String value = valueOf(editor.order, matcher.group(1));
            if (value == null) {
                value = valueOf(editor.customerTable, matcher.group(1));
            }
            matcher.appendReplacement(resolved, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(resolved);
        return resolved.toString();
    }

    private static String valueOf(ClientDataSet table, String column) {
        if (table == null) {
            return null;
        }
        for (ColumnDef field : table.fields) {
            if (field.name.equals(column)) {
                return table.getField(column).asString();
            }
        }
        return null;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
