package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.LogLGI;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Hooks of a column's formatter (ColumnDef.formatter): the text shown for a row's value, the value
 * stored for a text entered, whether a new value is accepted, and what follows a change. Each
 * default leaves the value as it is.
 */
public abstract class BaseFormatter {

    // Set while a sync run's export tasks are built and run (SyncTaskProvider), cleared when it ends.
    public static boolean syncRunning;
    public static int syncProgress;

    public BaseFormatter() {
    }

    // The form the subclasses call (super(0)); the number carries nothing.
    public BaseFormatter(int unused) {
    }

    public String format(String value, CursorRecord record) {
        return value;
    }

    public String convert(String value) {
        return value;
    }

    public boolean validate(String value) {
        return true;
    }

    public void refresh() {
    }

    /**
     * Writes a row of the LOG table (table, row id, comment, user) through the framework's LogLGI;
     * a failing insert is only printed.
     */
    public static void record(Context context, String table, String tableId, String comment, String user) {
        LogLGI.InsertLog(DatabaseProvider.getDatabase(context), table, tableId, comment, user);
    }

    public static void log(Context context, String table, String tableId, String comment, String user) {
        record(context, table, tableId, comment, user);
    }

    public static void logEvent(Context context, String table, String tableId, String comment, String user) {
        record(context, table, tableId, comment, user);
    }

    public static void logError(Context context, String table, String tableId, String comment, String user) {
        record(context, table, tableId, comment, user);
    }

    public static void report(Context context, String table, String tableId, String comment, String user) {
        record(context, table, tableId, comment, user);
    }

    // The enums' entries list compiled from Kotlin (kotlin.enums.EnumEntries).

    public static <E extends Enum<E>> EnumEntries<E> entriesOf(E[] values) {
        return EnumEntriesKt.enumEntries(values);
    }

    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] values) {
        return entriesOf(values);
    }
}
