/*
 * Shared helper base for the app's listener, logger and query roles: the static methods cover log
 * output under one tag, MAC address formatting, resource name lookup and unwrapping of holder
 * objects, while empty instance callbacks are meant to be overridden. queryList and queryFirst
 * both hand rows to mapCursorRow, so a subclass only supplies that mapping. The first reads
 * database rows through SafeStringCursor; the second turns the current record of a ClientDataSet
 * into a one-row cursor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import fr.fendato.android.application.Application_ND2;

import java.util.ArrayList;
import java.util.List;

public abstract class CoroutineUtils {

    /**
     * Tag used by all three log helpers; it is mutable and starts empty until a caller assigns it.
     */
    public static String logTag = "";

    public void onError(String message) {
    }

    /**
     * Returns the delegate of a DelegateHolder when one is set; any other value, including null or
     * a holder with no delegate, comes back unchanged.
     */
    public static final Object unwrapValue(Object v) {
        DelegateHolder holder;
        if (v instanceof DelegateHolder) {
            holder = (DelegateHolder)v;
        } else {
            holder = null;
        }

        if (holder != null) {
            JobHolder delegate = holder.delegate;
            if (delegate != null) {
                return delegate;
            }
        }

        return v;
    }

    public static void logError(String message) {
        Log.e(logTag, "! ".concat(message));
    }

    public static void logException(Exception e) {
        logError("exception: " + e.getMessage() + "\n" + Log.getStackTraceString(e));
    }

    /**
     * Null stays null. A trimmed 12-character string is split into five two-character slices
     * passed to ColumnRegistry.appendSubstring with ":", and the last pair is appended after them.
     * Any other length is appended as is. The result is always upper-cased.
     */
    public static String formatMacAddress(String mac) {
        if (mac == null) return null;
        mac = mac.trim();

        StringBuilder sb = new StringBuilder();

        if (mac.length() == 12) {
            ColumnRegistry.appendSubstring(0, 2, mac, ":", sb);
            ColumnRegistry.appendSubstring(2, 4, mac, ":", sb);
            ColumnRegistry.appendSubstring(4, 6, mac, ":", sb);
            ColumnRegistry.appendSubstring(6, 8, mac, ":", sb);
            ColumnRegistry.appendSubstring(8, 10, mac, ":", sb);
            mac = mac.substring(10, 12);
        }

        sb.append(mac);

        return sb.toString().toUpperCase();
    }

    public static String getResourceNameOrId(Context context, int id) {
        // Dereferences context so that a null context fails here, before any lookup.
        context.getClass();
        // Ids up to 0xFFFFFF are returned as plain numbers without asking Resources; larger ids
        // are looked up by name, and the number is the fallback if lookup fails.
        if (id <= 16777215) {
            return String.valueOf(id);
        } else {
            String resource;
            try {
                resource = context.getResources().getResourceName(id);
            } catch (Resources.NotFoundException ignored) {
                resource = String.valueOf(id);
            }

            resource.getClass();
            return resource;
        }
    }

    public static void logDebug(String debugMessage) {
        // On Android, index 3 skips the VM frame, Thread.getStackTrace and logDebug itself,
        // leaving the caller. The package is then stripped, so "a.b.Foo" becomes "Foo" before
        // ".message" is added.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String callerClassName = elements[3].getClassName();
        int lastDot = callerClassName.lastIndexOf('.');
        if (lastDot != -1) {
            callerClassName = callerClassName.substring(lastDot + 1);
        }

        callerClassName = ColumnRegistry.concat3(callerClassName, ".", debugMessage);
        Log.d(logTag, callerClassName);
    }

    public void onExecute(String[] columnNames) {
    }

    public void onMailsSelected(String[] mails) {
    }

    public void onMailSelectionCancelled() {
    }

    public void onReset() {
    }

    public ArrayList queryList(String sql, Object... params) {
        List result = new ArrayList();
        Context context = Application_ND2.getAppContext();
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        ArrayList paramArray = new ArrayList<>();
        // Only String, null and Integer params are bound: null is bound as the text "NULL", and
        // params of other types are not added. This shifts later params onto earlier placeholders.
        for (Object param : params) {
            if (param instanceof String) {
                paramArray.add(param.toString());
            } else if (param == null) {
                paramArray.add("NULL");
            } else if (param instanceof Integer) {
                paramArray.add(String.valueOf(param));
            }
        }
        Cursor cursor = database.rawQuery(sql, (String[]) paramArray.toArray(new String[0]));
        // try-with-resources closes the wrapper after the last row is mapped. Each row gets a
        // fresh SafeCursor view positioned on the current row.
        try (CursorWrapper safeCursor = new SafeStringCursor(cursor)) {
            safeCursor.moveToFirst();
            while (!safeCursor.isAfterLast()) {
                result.add(mapCursorRow(new SafeCursor(safeCursor)));
                safeCursor.moveToNext();
            }
        }

        return (ArrayList) result;
    }

    // Only the query roles map rows (queryList); the listener and logger roles never run one.
    public Object mapCursorRow(SafeCursor c) {
        return null;
    }

    /**
     * Returns null when the set is null or empty, when the current index has no record, or when
     * that record has no fields. Otherwise it maps the current record only.
     */
    public Object queryFirst(ClientDataSet cds) {
        if (cds == null) return null;
        if (cds.records.isEmpty()) return null;
        if (cds.recordAt(cds.currentIndex) == null) return null;
        MatrixCursor cursor = null;
        {
            CursorRecord values = cds.getCurrentRecord();
            if (values.fields != null) {
                List<String> columns = new ArrayList<>();
                List<Object> rowValues = new ArrayList<>();
                for (FieldValue fieldValue : values.fields) {
                    columns.add(fieldValue.column.name);

                    // Integer and double columns keep their numeric type in the MatrixCursor row;
                    // every other column type goes in as text.
                    switch (fieldValue.column.columnType) {
                        case dtfInteger:
                            int iVal = fieldValue.asInt();
                            rowValues.add(iVal);
                            break;
                        case dtfDouble:
                            double dVal = fieldValue.asDouble();
                            rowValues.add(dVal);
                            break;
                        default:
                            String str = fieldValue.getText();
                            rowValues.add(str);
                            break;
                    }

                }

                cursor = new MatrixCursor(columns.toArray(new String[0]));
                cursor.addRow(rowValues);
            }
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            return mapCursorRow(new SafeCursor(cursor));
        }
    }

}
