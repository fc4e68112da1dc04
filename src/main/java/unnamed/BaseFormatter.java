package unnamed;

import android.content.Context;

import java.io.File;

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
     * An export's first step, as the framework's export threads start theirs: with the flag file
     * setting on, the export stops while the back office's flag file for this tablet stands on the
     * FTP server (Utils.verifyIfFlagFileExistsInFTP over the app's FTP settings).
     */
    public static void initialize(Context context) throws Exception {
        fr.ralrevex.android.fwk.utilitaires.Utils.verifyIfFlagFileExistsInFTP(context,
                fr.fendato.android.utilitaires.Utilitaires.getFtpParams(context));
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

    /** The folder path under a base folder ending with "/": "base/" and "/ND2/Config/" give "base/ND2/Config/". */
    public static String resolvePath(String path, String baseDir) {
        if (baseDir.endsWith("/") && path.startsWith("/")) {
            return baseDir + path.substring(1);
        }
        return baseDir + path;
    }

    /**
     * Puts back the copy kept aside of folder/name+extension (the same name with ".bak", as archives
     * keep theirs); false when there is no such copy.
     */
    public static boolean restoreFile(String folder, String name, String extension) {
        File backup = new File(folder, name + extension + ".bak");
        if (!backup.exists()) {
            return false;
        }
        return FileUtils.copyFile(backup, new File(folder, name + extension));
    }

    // The enums' entries list compiled from Kotlin (kotlin.enums.EnumEntries).

    public static <E extends Enum<E>> EnumEntries<E> entriesOf(E[] values) {
        return EnumEntriesKt.enumEntries(values);
    }

    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] values) {
        return entriesOf(values);
    }
}
