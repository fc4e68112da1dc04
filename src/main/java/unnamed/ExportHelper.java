/*
 * Moves a till's files to and from an FTP server, reads and records store state in the local
 * SQLite database, and carries a mix of general utilities beside them. The FTP paths start from
 * loadFtpSettings, which turns preferences into an ExportSession; each transfer then opens its own
 * ArchiveReader with applySettings, passes its folders to FileUtils.installOrFail, and most end
 * with enablePassiveMode on success or disablePassiveMode on failure. Sends put a marker file up
 * first, upload each data file under a .temp name and rename it, then remove the marker, while
 * many public methods are further names that forward to these. The rest covers view alpha with a
 * fallback, reflective trace checks, Guava-style index checks, Uri-to-path resolution, an
 * incremental UTF-8 validator and arithmetic on ten-limb field elements whose carries past bit 255
 * come back multiplied by 19. The statics canUseAlphaApi, traceTag and isTagEnabledMethod are
 * shared caches filled on first use.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Subclasses supply the five abstract hooks; getViewAlpha and setViewAlpha are the only other
 * instance methods, and every remaining member is static and can be called without an instance.
 */
public abstract class ExportHelper {
    /**
     * Filled together with isTagEnabledMethod by isTraceEnabled on platforms before Q: the value
     * of Trace.TRACE_TAG_APP, read through reflection and passed to isTagEnabled on each later
     * call.
     */
    public static long traceTag;
    /**
     * Null until isTraceEnabled's first successful lookup; while it stays null every call repeats
     * the reflective lookups, so a failing lookup is tried again each time.
     */
    public static Method isTagEnabledMethod;
    /**
     * Starts true and is cleared the first time getTransitionAlpha or setTransitionAlpha throws
     * NoSuchMethodError; both alpha methods share it, so after one failure either goes straight to
     * the plain alpha calls.
     */
    public static boolean canUseAlphaApi = true;
    public static Field reflectedField;
    public static boolean reflectedFieldFetched;
    // Field elements are stored as ten limbs of alternating 26 and 25 bits.
    public static final int[] EXPAND_START = {0, 3, 6, 9, 12, 16, 19, 22, 25, 28};
    /**
     * Limb i begins at bit EXPAND_START[i] * 8 + EXPAND_SHIFT[i]: limb 1 at 3*8+2 = 26, limb 2 at
     * 6*8+3 = 51, limb 5 at 16*8+0 = 128, limb 9 at 28*8+6 = 230, so the four bytes from
     * EXPAND_START always cover a limb's 25 or 26 bits.
     */
    public static final int[] EXPAND_SHIFT = {0, 2, 3, 5, 6, 0, 1, 3, 4, 6};
    /**
     * Both tables are indexed by limb parity (i & 1): even limbs hold 26 bits (mask 2^26 − 1) and
     * carry at 2^26, odd limbs hold 25 bits (mask 2^25 − 1) and carry at 2^25.
     */
    public static final int[] MASK = {67108863, 33554431};
    public static final int[] SHIFT = {26, 25};
    public static final byte[] TAG_015 = {48, 49, 53, 0};
    public static final byte[] TAG_010 = {48, 49, 48, 0};
    public static final byte[] TAG_009 = {48, 48, 57, 0};
    public static final byte[] TAG_005 = {48, 48, 53, 0};
    public static final byte[] TAG_001 = {48, 48, 49, 0};
    public static final byte[] TAG_001_COPY = {48, 48, 49, 0};
    public static final byte[] TAG_002 = {48, 48, 50, 0};

    public abstract InputFilter[] applyFilters(InputFilter[] inputFilterArr);

    /**
     * Returns the transition alpha while the platform has it; the first NoSuchMethodError clears
     * canUseAlphaApi, and this and every later call read getAlpha instead.
     */
    public float getViewAlpha(View view) {
        if (canUseAlphaApi) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                canUseAlphaApi = false;
            }
        }
        return view.getAlpha();
    }

    public abstract boolean isAlphaAvailable();

    public abstract void setOverlayEnabled(boolean enabled);

    /**
     * Writes the transition alpha when available, and the early return leaves the plain alpha
     * untouched in that case; after a NoSuchMethodError the value goes to setAlpha for this and
     * every later call.
     */
    public void setViewAlpha(View view, float alpha) {
        if (canUseAlphaApi) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                canUseAlphaApi = false;
            }
        }
        view.setAlpha(alpha);
    }

    public abstract void setTransitionsEnabled(boolean enabled);

    public abstract TransformationMethod wrapTransformation(TransformationMethod transformationMethod);

    /**
     * Looks up the store whose SSTSTATE equals the text ColumnHelper.appendResource builds from
     * resource 2132019808, and returns the first row's SSTIDSTATE, or 0 when no row matches. The
     * query has no ORDER BY, so with several matching stores the row picked is whichever the
     * database returns first.
     */
    public static int getStoreIdState(Context context) {
        int idstate = 0;
        Cursor C1 = DatabaseProvider.getDatabase(context).rawQuery(ColumnHelper.appendResource(context, 2132019808,
                new StringBuilder("SELECT SSTIDSTATE FROM STORESTATE WHERE SSTSTATE = '"), "'"), null);
        if (C1.moveToNext()) {
            idstate = C1.getInt(0);
        }
        C1.close();
        return idstate;
    }

    /**
     * Reads SSTNOSOCAUX for the given STORESTATE id, or 0 when the id has no row; the id is an int
     * concatenated into the SQL, so it needs no quoting.
     */
    public static int getStoreNoSocAux(Context context, int idState) {
        int storeNoSocAux = 0;
        Cursor C1 = DatabaseProvider.getDatabase(context).rawQuery("SELECT SSTNOSOCAUX FROM STORESTATE WHERE SSTIDSTATE = " + idState, null);
        if (C1.moveToNext()) {
            storeNoSocAux = C1.getInt(0);
        }
        C1.close();
        return storeNoSocAux;
    }

    // The FTP settings, the checks, the transfers and the till's history under the names their
    // callers use.
    public static ExportSession getExportDirectory(Context context, boolean mandatory) throws Exception {
        return loadFtpSettings(context, mandatory);
    }

    public static ExportSession getStorageClient(Context context, boolean mandatory) throws Exception {
        return loadFtpSettings(context, mandatory);
    }

    public static ExportSession connectionSettings(Context context, boolean mandatory) throws Exception {
        return loadFtpSettings(context, mandatory);
    }

    public static ExportSession getExportTarget(Context context, boolean mandatory) throws Exception {
        return loadFtpSettings(context, mandatory);
    }

    public static ExportSession connect(Context context, boolean mandatory) throws Exception {
        return loadFtpSettings(context, mandatory);
    }

    public static void startSession(ExportSession session, Context context) throws Exception {
        ensureTerminalFileAbsent(session, context);
    }

    public static void initialize(ExportSession session, Context context) throws Exception {
        ensureTerminalFileAbsent(session, context);
    }

    public static boolean isReady(Context context) {
        return readPreferenceFlag(context);
    }

    public static boolean isExportReady(Context context) {
        return readPreferenceFlag(context);
    }

    public static boolean isExportEnabled(Context context) {
        return readPreferenceFlag(context);
    }

    public static boolean canExport(Context context) {
        return readPreferenceFlag(context);
    }

    public static ExportSession isCompressionOn(Context context, boolean mandatory) throws Exception {
        return loadFtpSettings(context, mandatory);
    }

    public static boolean fileExists(ExportSession session, Context context, String remoteDirName, String fileName) {
        return ftpFileExists(session, context, remoteDirName, fileName);
    }

    public static ArrayList listFiles(Context context, ExportSession session, String remoteDirName, String filterString, boolean compressedFilter) throws Exception {
        return listFilesMatching(context, session, remoteDirName, filterString, compressedFilter);
    }

    /**
     * Lists matching names exactly as listFiles does; nothing is written.
     */
    public static ArrayList writeExport(Context context, ExportSession session, String remoteDirName, String filterString, boolean compressedFilter) throws Exception {
        return listFilesMatching(context, session, remoteDirName, filterString, compressedFilter);
    }

    /**
     * The three download names differ: downloadFile leaves the server copy as it is, fetchFile
     * renames it on the server after the download, and downloadFileAs also stores it locally under
     * localFileName.
     */
    public static void downloadFile(Context context, ExportSession session, String remoteDirName, String fileName, String localDirName) throws Exception {
        ftpUploadFile(context, session, remoteDirName, fileName, localDirName);
    }

    public static void fetchFile(Context context, ExportSession session, String remoteDirName, String fileName, String localDirName) throws Exception {
        ftpUploadNamed(context, session, remoteDirName, fileName, localDirName);
    }

    public static void downloadFileAs(Context context, ExportSession session, String remoteDirName, String fileName, String localDirName, String localFileName) throws Exception {
        ftpUploadTimestamped(context, session, remoteDirName, fileName, localDirName, localFileName);
    }

    /**
     * All three history names reach addStoreHistory, which adds a row only when the same state,
     * operation and operation id are not recorded yet.
     */
    public static void recordStep(Context context, int historyId, String operation, int stateId, int operationId) {
        addStoreHistory(context, historyId, operation, stateId, operationId);
    }

    public static void insertStoreHisto(Context context, int historyId, String operation, int stateId, int operationId) {
        addStoreHistory(context, historyId, operation, stateId, operationId);
    }

    public static void insertStoreHistory(Context context, int historyId, String operation, int stateId, int operationId) {
        addStoreHistory(context, historyId, operation, stateId, operationId);
    }

    /**
     * Removes from the server the marker file an import put there while it downloads (name in the
     * remote directory), as the export removes its own once its files are in place.
     */
    public static void cleanup(Context context, ArchiveReader ftpClient, String fileName, String remoteDir) throws Exception {
        deleteRemoteFile(context, ftpClient, fileName, remoteDir);
    }

    /**
     * Passes fileName and remoteDir to the client's removeDirectory. Any failure becomes a plain
     * Exception with resource message 2132019950 and the cause's description, without the original
     * exception attached as its cause.
     */
    public static void deleteRemoteFile(Context context, ArchiveReader ftpClient, String fileName, String remoteDir) throws Exception {
        try {
            ftpClient.removeDirectory(fileName, remoteDir);
        } catch (Exception e) {
            throw new Exception(context.getString(2132019950) + " : " + StringUtils2.describeException(e));
        }
    }

    /**
     * The stores (STORESTATE ids) in the opened state, oldest first: the till offers the first one
     * for selection at its start.
     */
    public static ArrayList listStores(Context context) {
        return queryStoreIds(context, "SELECT SSTIDSTATE FROM STORESTATE WHERE SSTSTATE = ? ORDER BY SSTDATEOPEN",
                new String[]{context.getString(fr.fendato.android.nd2.R.string.mobilStoreOpened)});
    }

    /**
     * The stores still opened from an earlier day (opening date before today): the end of day is
     * pending before a new store can be opened.
     */
    public static ArrayList collectPendingItems(Context context) {
        // Dates are compared as 'YYYY-MM-DD' text: strftime gives that form and LocalDate.toString
        // gives the same ISO form, so text order matches date order and a store opened today is
        // left out.
        return queryStoreIds(context, "SELECT SSTIDSTATE FROM STORESTATE WHERE SSTSTATE = ?"
                        + " AND strftime('%Y-%m-%d', SSTDATEOPEN) < ? ORDER BY SSTDATEOPEN",
                new String[]{context.getString(fr.fendato.android.nd2.R.string.mobilStoreOpened), java.time.LocalDate.now().toString()});
    }

    /**
     * Binds args to the ? placeholders and returns the first column of each row as an Integer in
     * query order; a query with no rows gives an empty list.
     */
    private static ArrayList queryStoreIds(Context context, String query, String[] args) {
        ArrayList<Integer> ids = new ArrayList<>();
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, args);
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * The diagnostics mail's recipients: the support mailbox (the framework's crash report
     * address) and, when asked, a copy to the terminal's own mail account.
     */
    public static String[] getRecipients(Context context, boolean copyToSender) {
        // The support address always comes first; the terminal's own address from the mail
        // preference is added only when copyToSender is set and the value contains '@', so the
        // empty default never becomes a recipient.
        ArrayList<String> recipients = new ArrayList<>();
        recipients.add(context.getString(fr.ralrevex.android.fwk.R.string.CrashReport_SupportMail));
        String sender = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(fr.ralrevex.android.fwk.R.string.pref_Email_User_Key), "");
        if (copyToSender && sender != null && sender.contains("@")) {
            recipients.add(sender);
        }
        return recipients.toArray(new String[0]);
    }

    /** Mails the text to the recipients; the sender's error message is thrown. */
    public static void sendEmail(String[] recipients, Context context, String body, String subject) throws Exception {
        // EmailSender reports success as an empty string; any other text is its error and becomes
        // the thrown exception's message. No attachments are passed.
        String error = new fr.ralrevex.android.fwk.utilitaires.EmailSender(context, recipients, subject, body, new File[0]).sendEmail();
        if (!error.isEmpty()) {
            throw new Exception(error);
        }
    }

    // The store (state) id and its society under the names the till's callers use.
    public static int getStoreId(Context context) {
        return getStoreIdState(context);
    }

    public static int getCurrentStoreStateId(Context context) {
        return getStoreIdState(context);
    }

    public static int getCurrentStateId(Context context) {
        return getStoreIdState(context);
    }

    public static int currentStoreId(Context context) {
        return getStoreIdState(context);
    }

    public static int getSocauxId(Context context, int idState) {
        return getStoreNoSocAux(context, idState);
    }

    public static int getSocietyNumber(Context context, int idState) {
        return getStoreNoSocAux(context, idState);
    }

    /**
     * Unlike getSocietyNumber and getCompanyCode, this takes no id and returns the store state id
     * from getStoreIdState.
     */
    public static int getCompanyNumber(Context context) {
        return getStoreIdState(context);
    }

    public static int getCompanyCode(Context context, int idState) {
        return getStoreNoSocAux(context, idState);
    }

    // An order's zip and its customer's picture sent to the order folder.
    public static void addFile(Context context, ExportSession session, String localDir, String fileName, String remoteDirName) throws Exception {
        ftpUploadAndPublish(context, session, localDir, fileName, remoteDirName);
    }

    public static void addPicture(Context context, ExportSession session, String localFile, String remoteDirName, String remoteFileName) throws Exception {
        ftpUploadWithDir(context, session, localFile, remoteDirName, remoteFileName);
    }

    /**
     * Collects PAYNUMPAYMENT from rows with PAYSTATE 0 and a non-null PAYNOORDER, as Integers in
     * cursor order: those sent to the payment terminal and not confirmed, as OrderChecks.pendingAmount
     * counts them (cash and cheques are saved with PAYSTATE 0 and keep it).
     */
    public static ArrayList getUnpaidPaymentNumbers(Context context) {
        ArrayList paymentNumbers = new ArrayList();
        java.util.Set<String> terminalCodes = OrderChecks.terminalCodes(context);
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery("SELECT PAYNUMPAYMENT, PAYCONTREPARTIE FROM PAYMENT WHERE PAYSTATE = 0 AND PAYNOORDER IS NOT NULL", null);
        while (cursor.moveToNext()) {
            // The SQL returns every PAYSTATE 0 row attached to an order; only rows whose
            // PAYCONTREPARTIE is one of OrderChecks.terminalCodes are kept, which is what leaves
            // cash and cheques out.
            if (terminalCodes.contains(cursor.getString(1))) {
                paymentNumbers.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("PAYNUMPAYMENT"))));
            }
        }
        cursor.close();
        return paymentNumbers;
    }

    /**
     * Uses resource 2132017567 as the line folder and 2132017569 as the FTP root, with path as the
     * marker file's name.
     */
    public static void sendFilesFtp(Context context, List listOfLists, List listOfList2, String path, List listOfList3, ExportSession session, GestureCallback listener) throws Exception {
        sendFilesThroughFtp(context, listOfLists, listOfList2, path, listOfList3, session, context.getString(2132017567), context.getString(2132017569), listener);
    }

    // The sends under the names the till's, orders' and deposits' export tasks use.
    public static void runExport(Context context, List listOfLists, List listOfList2, String path, List listOfList3, ExportSession session, GestureCallback listener) throws Exception {
        sendFilesFtp(context, listOfLists, listOfList2, path, listOfList3, session, listener);
    }

    public static void share(Context context, List listOfLists, List listOfList2, String path, List listOfList3, ExportSession session, GestureCallback listener) throws Exception {
        sendFilesFtp(context, listOfLists, listOfList2, path, listOfList3, session, listener);
    }

    // The till's sends (StoreExportTask): path is the app's folder under the send root (DATA_DIR), the
    // marker file the framework's export one (its ThreadExportStore sends to the same folder).
    public static void upload(Context context, List listOfLists, List listOfList2, String path, List listOfList3, ExportSession session, GestureCallback listener) throws Exception {
        sendFilesThroughFtp(context, listOfLists, listOfList2, context.getString(fr.fendato.android.nd2.R.string.File_InProgress_Export), listOfList3, session, path, context.getString(2132017569), listener);
    }

    public static void sendMail(Context context, List listOfLists, List listOfList2, String path, List listOfList3, ExportSession session, GestureCallback listener) throws Exception {
        sendFilesFtp(context, listOfLists, listOfList2, path, listOfList3, session, listener);
    }

    public static void sendEmail(Context context, List listOfLists, List listOfList2, String path, List listOfList3, ExportSession session, GestureCallback listener) throws Exception {
        sendFilesFtp(context, listOfLists, listOfList2, path, listOfList3, session, listener);
    }

    /**
     * The three lists run in parallel, one entry per file: listOfLists holds local directories,
     * listOfList2 file names and listOfList3 remote subfolders under the terminal's folder. path
     * names the marker file, line a subfolder of ftpRoot, and listener is passed to every upload.
     */
    public static void sendFilesThroughFtp(Context context, List listOfLists, List listOfList2, String path, List listOfList3, ExportSession session, String line, String ftpRoot, GestureCallback listener) throws Exception {
        // Unequal sizes fail before any connection. Empty lists pass this check, but
        // listOfLists.get(0) below then throws, and that failure is handled like any other failed
        // attempt.
        int numberOfFiles = listOfLists.size();
        if (numberOfFiles != listOfList2.size() || numberOfFiles != listOfList3.size()) {
            throw new Exception(context.getString(2132019955));
        }
        ArrayList tempNames = new ArrayList<>();
        ArrayList remoteDirs = new ArrayList<>();
        Iterator nameIterator = listOfList2.iterator();
        while (nameIterator.hasNext()) {
            // Each file is first uploaded under its name plus ".temp" and renamed afterwards, so
            // "sales.csv" travels as "sales.csv.temp".
            tempNames.add((String) nameIterator.next() + ".temp");
        }
        String terminalIdWithPrefix;
        // With a line, the terminal folder is MessageFormatter.buildPathPrefix(ftpRoot, line)
        // followed by the terminal id; without one, ftpRoot is left out and terminal "T12" gives
        // "/T12".
        if (line != null && !line.equals("")) {
            terminalIdWithPrefix = MessageFormatter.buildPathPrefix(ftpRoot, line).append(session.terminalId).toString();
        } else {
            terminalIdWithPrefix = "/".concat(session.terminalId);
        }
        Iterator dirIterator = listOfList3.iterator();
        while (dirIterator.hasNext()) {
            // Each remote folder is the terminal folder plus "/" and the entry; an empty entry
            // gives the terminal folder with a trailing slash.
            remoteDirs.add(terminalIdWithPrefix + "/" + (String) dirIterator.next());
        }
        // One client serves every attempt; applySettings runs only when the client is not
        // connected, so a connection that survives a failed attempt is reused.
        ArchiveReader ftpClient = new ArchiveReader(15);
        // loadFtpSettings sets maxAttempts to 1, so sessions from it get a single attempt; with
        // maxAttempts 0 or less the loop never runs and the method returns without sending
        // anything.
        for (int retryCount = 1; retryCount <= session.maxAttempts; retryCount++) {
            Log.e("SendFilesThroughFTP", "Tentative N° " + retryCount);
            Exception exception = null;
            try {
                if (!ftpClient.isConnected()) {
                    try {
                        ftpClient.applySettings(session, context);
                    } catch (Exception e) {
                        throw new Exception(context.getString(2132019948) + " : " + StringUtils2.describeException(e));
                    }
                }
                // Folders go to installOrFail from the root down (root, root plus line, terminal
                // folder), each parent before its child.
                FileUtils.installOrFail(context, ftpClient, ftpRoot);
                FileUtils.installOrFail(context, ftpClient, ftpRoot + line);
                FileUtils.installOrFail(context, ftpClient, terminalIdWithPrefix);
                try {
                    ftpClient.changeWorkingDirectory(terminalIdWithPrefix);
                } catch (Exception e) {
                    throw new Exception(context.getString(2132019947) + " " + terminalIdWithPrefix + " : " + StringUtils2.describeException(e));
                }
                // Subfolders are given relative names; the working folder is set back to the
                // terminal folder after each, so the next relative name is resolved from there
                // whatever installOrFail left as current.
                for (String dirPathAfterTerminal : (List<String>) listOfList3) {
                    if (!dirPathAfterTerminal.equals("")) {
                        FileUtils.installOrFail(context, ftpClient, dirPathAfterTerminal);
                        ftpClient.changeWorkingDirectory(terminalIdWithPrefix);
                    }
                }
                // The blocking file is looked up in the terminal folder; an error in the lookup
                // itself fails the attempt with resource message 2132018521 and the cause.
                String blockingFileName = context.getString(2132022049);
                boolean blocked;
                try {
                    blocked = ftpClient.directoryExists(blockingFileName, terminalIdWithPrefix);
                } catch (Exception e) {
                    throw new Exception(context.getString(2132018521) + " : " + StringUtils2.describeException(e));
                }
                // The transfer stops when this file is already present on the server.
                if (!blocked) {
                    // The marker file goes first and is removed once every file is in place.
                    String firstDir = (String) listOfLists.get(0);
                    // The marker is an empty local file created in the first local directory and
                    // uploaded to the terminal folder under the name path.
                    FileUtils.createEmptyFileIn(firstDir, path);
                    try {
                        ftpClient.uploadFile(firstDir + path, path, terminalIdWithPrefix, listener);
                    } catch (Exception e) {
                        throw new Exception(context.getString(2132019953) + " : " + StringUtils2.describeException(e));
                    }
                    // For each index the upload and the rename finish before the next file starts;
                    // a failure at file k leaves the files before k renamed on the server, the
                    // marker still present, and fails this attempt.
                    for (int index = 0; index < numberOfFiles; index++) {
                        try {
                            ftpClient.uploadFile((String) listOfLists.get(index) + (String) listOfList2.get(index), (String) tempNames.get(index),
                                    (String) remoteDirs.get(index), listener);
                        } catch (Exception e) {
                            throw new Exception(context.getString(2132019961) + " : " + StringUtils2.describeException(e));
                        }
                        try {
                            ftpClient.renameFile((String) tempNames.get(index), (String) listOfList2.get(index), (String) remoteDirs.get(index));
                        } catch (Exception e) {
                            throw new Exception(context.getString(2132017556) + " : " + StringUtils2.describeException(e));
                        }
                    }
                    try {
                        // A failure here, after every file is renamed, still fails the attempt,
                        // and a further attempt uploads every file again.
                        ftpClient.removeDirectory(path, terminalIdWithPrefix);
                    } catch (Exception e) {
                        throw new Exception(context.getString(2132019950) + " : " + StringUtils2.describeException(e));
                    }
                    try {
                        ftpClient.enablePassiveMode();
                        return;
                    } catch (Exception e) {
                        throw new Exception(context.getString(2132019946) + " : " + StringUtils2.describeException(e));
                    }
                }
                // When blocked, the first time sets preference 2132020840 to true and runs
                // DatabaseProvider.reset; once the flag is set, later blocked attempts only throw.
                // The throw is caught below like any failed attempt.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                if (!sharedPreferences.getBoolean(context.getString(2132020840), false)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(context.getString(2132020840), true);
                    editor.apply();
                    DatabaseProvider.reset(context);
                }
                throw new Exception(context.getString(2132018521));
            } catch (Exception e22) {
                // Kept so the last attempt can rethrow it after the client is released.
                exception = e22;
            }
            // Before a retry or the final rethrow, a connected client gets disablePassiveMode;
            // errors from it are ignored so they never replace the attempt's exception.
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disablePassiveMode();
                } catch (Exception e11) {
                }
            }
            // Only the last attempt's exception reaches the caller; earlier ones are logged
            // through BaseFormatter.logEvent and the next attempt starts at once. With maxAttempts
            // 3, attempts 1 and 2 are logged and attempt 3 throws.
            if (retryCount >= session.maxAttempts) {
                throw exception;
            }
            BaseFormatter.logEvent(context, "SendFilesThroughFTP", "ERROR", StringUtils2.stackTraceToString(exception), "FTP");
        }
    }

    /**
     * Looks for fileName in resource 2132017569 plus "/" plus remoteDirName, with its own client;
     * the result stays false unless directoryExists answered true.
     */
    public static boolean ftpFileExists(ExportSession session, Context context, String remoteDirName, String fileName) {
        boolean exists = false;
        String prefix = context.getString(2132017569);
        Resources r = context.getResources();
        String remotePath = MessageFormatter.concat(prefix, "/", remoteDirName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception e) {
                throw new Exception(r.getString(2132019948) + " : " + StringUtils2.describeException(e));
            }
            try {
                exists = ftpClient.directoryExists(fileName, remotePath);
            } catch (Exception e) {
                throw new Exception("FTPERROR fichier inexistant: " + remotePath + " : " + StringUtils2.describeException(e));
            }
        } catch (Exception e2) {
            // Any failure counts as a missing file.
        }
        if (ftpClient.isConnected()) {
            try {
                ftpClient.disablePassiveMode();
            } catch (Exception e3) {
            }
        }
        return exists;
    }

    /**
     * Downloads remoteDir/fileName into localDirName under the same name and leaves the server
     * copy as it is. The folder is entered first, so a missing folder fails with resource message
     * 2132019947 and the folder's path.
     */
    public static void ftpUploadFile(Context context, ExportSession session, String remoteDirName, String fileName, String localDirName) throws Exception {
        String prefix = context.getString(2132017569);
        Resources r = context.getResources();
        String remoteDir = MessageFormatter.concat(prefix, "/", remoteDirName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception ex) {
                throw new Exception(r.getString(2132019948) + " : " + StringUtils2.describeException(ex));
            }
            try {
                ftpClient.changeWorkingDirectory(remoteDir);
            } catch (Exception ex) {
                throw new Exception(r.getString(2132019947) + " " + remoteDir + " : " + StringUtils2.describeException(ex));
            }
            ftpClient.downloadFile(remoteDir + "/" + fileName, localDirName, fileName, null);
            try {
                ftpClient.enablePassiveMode();
            } catch (Exception ex3) {
                throw new Exception(r.getString(2132019946) + " : " + StringUtils2.describeException(ex3));
            }
        } catch (Exception ex) {
            // On any failure a still-connected client gets disablePassiveMode, with its own errors
            // ignored, and the original exception is rethrown unchanged.
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disablePassiveMode();
                } catch (Exception e) {
                }
            }
            throw ex;
        }
    }

    /**
     * Downloads as ftpUploadFile does, then renames the server copy: the last four characters are
     * dropped and "." + terminal id + "_" + a ddMMyyyy_HHmmss stamp appended, so with terminal T12
     * "orders.zip" becomes "orders.T12_" followed by the stamp. A name shorter than four
     * characters makes substring throw, which is handled like any failure.
     */
    public static void ftpUploadNamed(Context context, ExportSession session, String remoteDirName, String fileName, String localDirName) throws Exception {
        String prefix = context.getString(2132017569);
        Resources r = context.getResources();
        String remoteDir = MessageFormatter.concat(prefix, "/", remoteDirName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception ex222) {
                throw new Exception(r.getString(2132019948) + " : " + StringUtils2.describeException(ex222));
            }
            try {
                ftpClient.changeWorkingDirectory(remoteDir);
            } catch (Exception ex22) {
                throw new Exception(r.getString(2132019947) + " " + remoteDir + " : " + StringUtils2.describeException(ex22));
            }
            ftpClient.downloadFile(remoteDir + "/" + fileName, localDirName, fileName, null);
            ftpClient.renameFile(fileName, fileName.substring(0, fileName.length() - 4).concat("." + session.terminalId + "_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date())), remoteDir);
            try {
                ftpClient.enablePassiveMode();
            } catch (Exception ex2) {
                throw new Exception(r.getString(2132019946) + " : " + StringUtils2.describeException(ex2));
            }
        } catch (Exception ex) {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disablePassiveMode();
                } catch (Exception e) {
                }
            }
            throw ex;
        }
    }

    public static void ftpUploadTimestamped(Context context, ExportSession session, String remoteDirName, String fileName, String localDirName, String localFileName) throws Exception {
        String prefix = context.getString(2132017569);
        Resources r = context.getResources();
        // Unlike the other uploads, no "/" is put between the prefix and the directory here.
        String remoteDir = MessageFormatter.concat(prefix, remoteDirName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception ex222) {
                throw new Exception(r.getString(2132019948) + " : " + StringUtils2.describeException(ex222));
            }
            try {
                ftpClient.changeWorkingDirectory(remoteDir);
            } catch (Exception ex22) {
                throw new Exception(r.getString(2132019947) + " " + remoteDir + " : " + StringUtils2.describeException(ex22));
            }
            // The local copy takes localFileName, while the server rename still starts from
            // fileName, so the server copy gets the same stamped name as in ftpUploadNamed.
            ftpClient.downloadFile(remoteDir + "/" + fileName, localDirName, localFileName, null);
            ftpClient.renameFile(fileName, fileName.substring(0, fileName.length() - 4).concat("." + session.terminalId + "_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date())), remoteDir);
            try {
                ftpClient.enablePassiveMode();
            } catch (Exception ex2) {
                throw new Exception(r.getString(2132019946) + " : " + StringUtils2.describeException(ex2));
            }
        } catch (Exception ex) {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disablePassiveMode();
                } catch (Exception e) {
                }
            }
            throw ex;
        }
    }

    /**
     * Uploads the file at the full local path localFile, under remoteFileName, into resource
     * 2132017569 plus "/" plus remoteDirName. ftpCreateBaseDirs runs after the target folder goes
     * to installOrFail and swallows its own errors, so it never stops the upload.
     */
    public static void ftpUploadWithDir(Context context, ExportSession session, String localFile, String remoteDirName, String remoteFileName) throws Exception {
        String prefix = context.getString(2132017569);
        Resources r = context.getResources();
        String remotePath = MessageFormatter.concat(prefix, "/", remoteDirName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception e) {
                throw new Exception(r.getString(2132019948) + " : " + StringUtils2.describeException(e));
            }
            FileUtils.installOrFail(context, ftpClient, remotePath);
            ftpCreateBaseDirs(context, ftpClient, session);
            ftpClient.uploadFile(localFile, remoteFileName, remotePath, null);
            try {
                ftpClient.enablePassiveMode();
            } catch (Exception e) {
                throw new Exception(r.getString(2132019946) + " : " + StringUtils2.describeException(e));
            }
        } catch (Exception ex) {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disablePassiveMode();
                } catch (Exception e2) {
                }
            }
            throw ex;
        }
    }

    /**
     * The local path is localDir + fileName with nothing between them, so localDir must end with a
     * separator; the remote copy keeps fileName, and the other steps match ftpUploadWithDir.
     */
    public static void ftpUploadAndPublish(Context context, ExportSession session, String localDir, String fileName, String remoteDirName) throws Exception {
        String prefix = context.getString(2132017569);
        Resources r = context.getResources();
        String remotePath = MessageFormatter.concat(prefix, "/", remoteDirName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception e) {
                throw new Exception(r.getString(2132019948) + " : " + StringUtils2.describeException(e));
            }
            FileUtils.installOrFail(context, ftpClient, remotePath);
            ftpCreateBaseDirs(context, ftpClient, session);
            ftpClient.uploadFile(localDir + fileName, fileName, remotePath, null);
            try {
                ftpClient.enablePassiveMode();
            } catch (Exception ex2) {
                throw new Exception(r.getString(2132019946) + " : " + StringUtils2.describeException(ex2));
            }
        } catch (Exception ex) {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disablePassiveMode();
                } catch (Exception e) {
                }
            }
            throw ex;
        }
    }

    /**
     * Each preference falls back to a resource default. An empty terminal id is checked first,
     * then an empty server, user, password or destination; with mandatory set these throw,
     * otherwise an error dialog is shown and null returned, so callers passing false must handle
     * null.
     */
    public static ExportSession loadFtpSettings(Context context, boolean mandatory) throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString(context.getString(2132020837), context.getString(2132020835));
        String server = prefs.getString(context.getString(2132020516), context.getString(2132020515));
        String user = prefs.getString(context.getString(2132020480), context.getString(2132020479));
        String pass = prefs.getString(context.getString(2132020510), context.getString(2132020509));
        String dest = prefs.getString(context.getString(2132020485), context.getString(2132020484));
        String fileToSendPrefix = prefs.getString(context.getString(2132020493), context.getString(2132020505));
        String fileReceivedPrefix = prefs.getString(context.getString(2132020490), context.getString(2132020496));
        String fileToSendExtension = prefs.getString(context.getString(2132020492), context.getString(2132020502));
        String fileReceivedExtension = prefs.getString(context.getString(2132020491), context.getString(2132020499));
        boolean passifActive = prefs.getBoolean(context.getString(2132020495), false);
        boolean zip = prefs.getBoolean(context.getString(2132020488), false);
        String encoding = prefs.getString(context.getString(2132020522), context.getString(2132018392));
        // True when the stored transfer type equals resource 2132018550, which is also the
        // default, so a missing preference reads as true.
        boolean binaryData = prefs.getString(context.getString(2132020483), context.getString(2132018550)).equals(context.getString(2132018550));
        // Parsed before the checks below: a non-numeric session time throws NumberFormatException
        // even when mandatory is false, and no dialog is shown.
        int sessionTime = Integer.parseInt(prefs.getString(context.getString(2132020525), context.getString(2132018556)));
        if (id.equals("")) {
            if (mandatory) {
                throw new Exception(context.getString(2132020115));
            }
            DialogUtils.showError(context, 2132020127, 2132020115);
            return null;
        } else if (server.equals("") || user.equals("") || pass.equals("") || dest.equals("")) {
            if (mandatory) {
                throw new Exception(context.getString(2132020126));
            }
            DialogUtils.showError(context, 2132020127, 2132020126);
            return null;
        } else {
            ExportSession FTPSession = new ExportSession();
            // One attempt per send in sendFilesThroughFtp unless a caller raises it afterwards.
            FTPSession.maxAttempts = 1;
            FTPSession.terminalId = id;
            FTPSession.server = server;
            FTPSession.user = user;
            FTPSession.password = pass;
            FTPSession.destination = dest;
            FTPSession.fileToSendPrefix = fileToSendPrefix;
            FTPSession.fileReceivedPrefix = fileReceivedPrefix;
            FTPSession.fileToSendExtension = fileToSendExtension;
            FTPSession.fileReceivedExtension = fileReceivedExtension;
            FTPSession.passiveActive = passifActive;
            FTPSession.zip = zip;
            FTPSession.encoding = encoding;
            FTPSession.binaryData = binaryData;
            FTPSession.sessionTime = sessionTime;
            // The port of the settings, as the framework's FTP connection reads it (ArchiveReader connects to it).
            FTPSession.port = prefs.getString(context.getString(fr.ralrevex.android.fwk.R.string.pref_FTP_Port_Key),
                    context.getString(fr.ralrevex.android.fwk.R.string.pref_FTP_Port_DefaultValue));
            return FTPSession;
        }
    }

    /**
     * A marker round trip: passes the folders to installOrFail from the root down, enters the
     * terminal folder, creates the empty local file dir + file, uploads it there and passes it to
     * removeDirectory again. The terminal folder is built as in sendFilesThroughFtp with resource
     * 2132017567 as the line.
     */
    public static void ftpSendFile(ExportSession session, Context context, String dir, String file) throws Exception {
        String remoteDir;
        String prodDir = context.getResources().getString(2132017567);
        String baseRemote = context.getResources().getString(2132017569);
        if (!prodDir.equals("")) {
            remoteDir = MessageFormatter.buildPathPrefix(baseRemote, prodDir).append(session.terminalId).toString();
        } else {
            remoteDir = "/".concat(session.terminalId);
        }
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception e222) {
                String message = context.getString(2132019948) + " : " + StringUtils2.describeException(e222);
                // When the connection failure has a cause with non-empty text, that text is added
                // on a new line so the underlying reason shows in the message.
                Throwable cause = e222.getCause();
                if (cause != null) {
                    String causeMessage = cause.toString();
                    if (causeMessage != null && !causeMessage.equals("")) {
                        message = message + "\r\n" + causeMessage;
                    }
                }
                throw new Exception(message);
            }
            FileUtils.installOrFail(context, ftpClient, baseRemote);
            FileUtils.installOrFail(context, ftpClient, baseRemote.concat(prodDir));
            FileUtils.installOrFail(context, ftpClient, remoteDir);
            try {
                ftpClient.changeWorkingDirectory(remoteDir);
            } catch (Exception ex22) {
                throw new Exception(context.getString(2132019947) + " " + remoteDir + " : " + StringUtils2.describeException(ex22));
            }
            FileUtils.createEmptyFileIn(dir, file);
            try {
                ftpClient.uploadFile(dir.concat(file), file, remoteDir, null);
            } catch (Exception e22) {
                throw new Exception(context.getString(2132019953) + " : " + StringUtils2.describeException(e22));
            }
            try {
                ftpClient.removeDirectory(file, remoteDir);
            } catch (Exception e2) {
                throw new Exception(context.getString(2132019950) + " : " + StringUtils2.describeException(e2));
            }
            try {
                ftpClient.enablePassiveMode();
            } catch (Exception e) {
                throw new Exception(context.getString(2132019946) + " : " + StringUtils2.describeException(e));
            }
        } finally {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.enablePassiveMode();
                } catch (Exception ex) {
                }
            }
        }
    }

    public static void ftpSendPreferenceLog(ExportSession session, Context context) throws Exception {
        // Does nothing when BaseSession is not initialized. The file is named terminal id plus
        // resource 2132018528 and goes to resource 2132017569 joined with 2132017567, the same
        // name and folder ensureTerminalFileAbsent checks, so after this upload that check fails
        // until the file is gone.
        if (BaseSession.getInstance().initialized) {
            ArchiveReader ftpClient = new ArchiveReader(15);
            try {
                try {
                    ftpClient.applySettings(session, context);
                } catch (Exception e) {
                    throw new Exception(context.getString(2132019948) + " : " + StringUtils2.describeException(e));
                }
                String prodDir = context.getString(2132017567);
                String baseRemote = context.getString(2132017569);
                String localFileName = session.terminalId + context.getString(2132018528);
                // The local copy lives in the app's external files folder named by resource
                // 2132017308, with "/" appended so the file name can be joined to it directly.
                String localDir = context.getExternalFilesDir(context.getString(2132017308)).getAbsolutePath() + "/";
                // The local file is always created empty first; the text of preference 2132020702
                // is written only when not empty, and println adds a line separator after it.
                FileUtils.createEmptyFileIn(localDir, localFileName);
                String fileContent = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132020702), "");
                if (!fileContent.equals("")) {
                    PrintWriter writer = new PrintWriter(localDir.concat(localFileName));
                    writer.println(fileContent);
                    writer.close();
                }
                ftpCreateBaseDirs(context, ftpClient, session);
                try {
                    // baseRemote and prodDir are joined without a separator, as in
                    // ensureTerminalFileAbsent.
                    ftpClient.uploadFile(localDir.concat(localFileName), localFileName, baseRemote + prodDir, null);
                } catch (Exception e2) {
                    throw new Exception(context.getString(2132017414) + " : " + StringUtils2.describeException(e2));
                }
                ftpClient.enablePassiveMode();
            } catch (Exception e22) {
                if (ftpClient.isConnected()) {
                    try {
                        ftpClient.disablePassiveMode();
                    } catch (Exception e3) {
                    }
                }
                throw e22;
            }
        }
    }

    /**
     * Every failure, including a connection failure, is rewrapped under a single resource message.
     */
    // After a failed send, the partly sent zip is removed from the server (the local one stays for
    // the next run).
    public static void keepForRetry(ExportSession session, Context context, String path, String file) throws Exception {
        ftpUpload(session, context, path, file);
    }

    public static void ftpUpload(ExportSession session, Context context, String path, String file) throws Exception {
        try {
            ArchiveReader ftpClient = new ArchiveReader(15);
            ftpClient.applySettings(session, context);
            ftpClient.removeDirectory(path, file);
            ftpClient.enablePassiveMode();
        } catch (Exception e) {
            throw new Exception(context.getResources().getString(2132018075) + " : " + StringUtils2.describeException(e));
        }
    }

    /**
     * Passes resource 2132017569, then it joined with 2132017567, then the terminal folder to
     * installOrFail, parent first. Any failure is swallowed, so callers continue whatever happened
     * here.
     */
    public static void ftpCreateBaseDirs(Context context, ArchiveReader ftpClient, ExportSession session) {
        String prodDir = context.getString(2132017567);
        String baseRemote = context.getString(2132017569);
        String remoteDirName = prodDir != null && !prodDir.equals("")
                ? MessageFormatter.buildPathPrefix(baseRemote, prodDir).append(session.terminalId).toString()
                : "/".concat(session.terminalId);
        try {
            FileUtils.installOrFail(context, ftpClient, baseRemote);
            FileUtils.installOrFail(context, ftpClient, baseRemote + prodDir);
            FileUtils.installOrFail(context, ftpClient, remoteDirName);
        } catch (Exception e) {
        }
    }

    /**
     * Passes fileName and remoteDir to removeDirectory just as deleteRemoteFile does; only the
     * failure message differs, built by MessageFormatter.formatMessage from resource 2132019950, "
     * : " and the exception.
     */
    public static void ftpRenameFile(Context context, ArchiveReader ftpClient, String fileName, String remoteDir) throws Exception {
        try {
            ftpClient.removeDirectory(fileName, remoteDir);
        } catch (Exception e) {
            throw new Exception(MessageFormatter.formatMessage(context, 2132019950, new StringBuilder(), " : ", e));
        }
    }

    /**
     * With a non-empty subDir the folder is baseDir, subDir and dirName joined by
     * MessageFormatter.concat; otherwise it is "/" plus dirName and baseDir is not used. Files
     * matching pattern are listed in the current working folder and sorted with
     * AverageCellRenderer(2).
     */
    public static void ftpKeepRecentFiles(Context context, ExportSession session, String subDir, String baseDir, String dirName, String pattern) throws Exception {
        Resources r = context.getResources();
        String remoteDir = subDir != null && !subDir.equals("") ? MessageFormatter.concat(baseDir, subDir, dirName) : MessageFormatter.concat("/", dirName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception ex2) {
                throw new Exception(r.getString(2132019948) + " : " + StringUtils2.describeException(ex2));
            }
            FileUtils.installOrFail(context, ftpClient, remoteDir);
            ArrayList fichtab = ftpClient.listFiles("", pattern);
            int taille = fichtab.size();
            Collections.sort(fichtab, new AverageCellRenderer(2));
            // Deletes all but the last seven files in sorted order.
            if (taille > 7) {
                // With 10 matches, indices 0 to 2 are removed and 3 to 9 kept; each removal is
                // made in the current working folder (empty folder name).
                for (int i = 0; i < taille - 7; i++) {
                    ftpClient.removeDirectory(((ArchiveEntry) fichtab.get(i)).name, "");
                }
            }
            try {
                ftpClient.enablePassiveMode();
            } catch (Exception e) {
                throw new Exception(r.getString(2132019946) + " : " + StringUtils2.describeException(e));
            }
        } catch (Exception ex) {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disablePassiveMode();
                } catch (Exception e2) {
                }
            }
            throw ex;
        }
    }

    /**
     * The filter is wrapped as a wildcard pattern: "INV" gives "*INV*", or "*INV*.zip" with
     * compressedFilter, and an empty filter gives "**". Only the entries' names are returned, in
     * the listing's order.
     */
    public static ArrayList listFilesMatching(Context context, ExportSession session, String remoteDirName, String filterString, boolean compressedFilter) throws Exception {
        String prefix = context.getString(2132017569);
        Resources r = context.getResources();
        String remoteDir = MessageFormatter.concat(prefix, "/", remoteDirName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            try {
                ftpClient.applySettings(session, context);
            } catch (Exception ex22) {
                throw new Exception(r.getString(2132019948) + " : " + StringUtils2.describeException(ex22));
            }
            FileUtils.installOrFail(context, ftpClient, remoteDir);
            filterString = "*" + filterString + "*";
            if (compressedFilter) {
                filterString = filterString.concat(".zip");
            }
            ArrayList arrayList = ftpClient.listFiles("", filterString);
            ArrayList fileNames = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                fileNames.add(((ArchiveEntry) it.next()).name);
            }
            try {
                ftpClient.enablePassiveMode();
                return fileNames;
            } catch (Exception ex2) {
                throw new Exception(r.getString(2132019946) + " : " + StringUtils2.describeException(ex2));
            }
        } catch (Exception ex) {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disablePassiveMode();
                } catch (Exception e) {
                }
            }
            throw ex;
        }
    }

    /**
     * Network state decides first: online clears StringUtils2.offlineMode and returns preference
     * 2132020620, true when unset; offline sets offlineMode and returns false without reading the
     * preference. Every alias of this method has that side effect.
     */
    public static boolean readPreferenceFlag(Context context) {
        if (StringUtils2.isNetworkAvailable(context)) {
            StringUtils2.offlineMode = false;
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132020620), true);
        }
        StringUtils2.offlineMode = true;
        return false;
    }

    public static void ensureTrue(boolean expression) {
        if (expression) {
            return;
        }
        // As Guava's Preconditions.checkArgument, which the base-64 alphabet check copies.
        throw new IllegalArgumentException();
    }

    // Throws for a null argument or return value found by the checks below.
    public static void reportNull(int i) {
        // Index 18 is the only return-value case, with two arguments and an IllegalStateException;
        // every other index is a parameter case with three arguments and an
        // IllegalArgumentException.
        String format = i != 18 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                : "@NotNull method %s.%s must not return null";
        Object[] args = new Object[i != 18 ? 3 : 2];
        // Parameter name by index: 1, 7, 13 membersFromSupertypes; 2, 8, 14 membersFromCurrent; 3,
        // 9, 15 classDescriptor; 4, 10, 16 errorReporter; 5, 11, 17 overridingUtil; 20
        // annotationClass; 0, 6, 12, 19 and any other index name.
        switch (i) {
            case 1:
            case 7:
            case 13:
                args[0] = "membersFromSupertypes";
                break;
            case 2:
            case 8:
            case 14:
                args[0] = "membersFromCurrent";
                break;
            case 3:
            case 9:
            case 15:
                args[0] = "classDescriptor";
                break;
            case 4:
            case 10:
            case 16:
                args[0] = "errorReporter";
                break;
            case 5:
            case 11:
            case 17:
                args[0] = "overridingUtil";
                break;
            case 18:
                args[0] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils";
                break;
            case 20:
                args[0] = "annotationClass";
                break;
            default:
                args[0] = "name";
                break;
        }
        if (i != 18) {
            args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils";
        } else {
            args[1] = "resolveOverrides";
        }
        // Method name: 6 to 11 resolveOverridesForStaticMembers, 12 to 17 resolveOverrides, 19 and
        // 20 getAnnotationParameterByName, the rest resolveOverridesForNonStaticMembers. Index 9
        // thus reports parameter 'classDescriptor' of
        // DescriptorResolverUtils.resolveOverridesForStaticMembers.
        switch (i) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                args[2] = "resolveOverridesForStaticMembers";
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                args[2] = "resolveOverrides";
                break;
            case 18:
                break;
            case 19:
            case 20:
                args[2] = "getAnnotationParameterByName";
                break;
            default:
                args[2] = "resolveOverridesForNonStaticMembers";
                break;
        }
        String message = String.format(format, args);
        throw i != 18 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

    /**
     * From Q on, the platform's answer is used directly. Before it, the hidden TRACE_TAG_APP value
     * and isTagEnabled(long) are looked up by reflection and cached in the statics; a
     * RuntimeException thrown inside isTagEnabled is rethrown, and any other failure is logged and
     * reads as false.
     */
    public static boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return TraceUtil.isTracingEnabled();
        }
        try {
            if (isTagEnabledMethod == null) {
                // If getField succeeds but getMethod fails, traceTag is set while the method stays
                // null, so the next call repeats both lookups.
                traceTag = Trace.class.getField("TRACE_TAG_APP").getLong((Object) null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", new Class[]{Long.TYPE});
            }
            return ((Boolean) isTagEnabledMethod.invoke((Object) null, new Object[]{Long.valueOf(traceTag)})).booleanValue();
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                ExceptionUtils.logThrowable(cause);
                return false;
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * Platform section names are limited to 127 characters; a 200-character name is cut to its
     * first 127 instead of being rejected.
     */
    public static void beginTraceSection(String section) {
        Trace.beginSection(section.length() > 127 ? section.substring(0, 127) : section);
    }

    /**
     * Logs the print request first. With withProgress set, the ticket goes through
     * TicketPrintDataStoreTask; otherwise it goes through CallbackAsyncTask as a one-element list
     * with SESSION_CLOSURE.
     */
    // The till's open and close print their ticket, then go on with the given action.
    public static void openStore(Context context, int ticketId, boolean withProgress, Runnable storeHistoValidate) {
        sendImpressionTicket(context, ticketId, withProgress, storeHistoValidate);
    }

    public static void sendImpressionTicket(Context context, int ticketId, boolean withProgress, Runnable storeHistoValidate) {
        EventLogger2.log(context, "INFOS", "INFOS", "Impression Ticket", SessionManager.getInstance(context).currentUser);
        if (withProgress) {
            // The Runnable is handed to the task in both branches and is not run here.
            new TicketPrintDataStoreTask(context, ProgressMode.PROGRESS_ON, ticketId, storeHistoValidate).execute();
            return;
        }
        new CallbackAsyncTask(context, Collections.singletonList(ticketId), ReportType.SESSION_CLOSURE, storeHistoValidate).execute();
    }

    /**
     * With no earlier exception a failure in close propagates; with finallyException set, a close
     * failure is added to it as suppressed, so the earlier exception stays the one the caller
     * throws. A null closeable does nothing, and anything thrown, checked exceptions included,
     * leaves through sneakyThrow without a throws clause.
     */
    public static final void closeQuietly(Closeable closeable, Throwable finallyException) {
        try {
            if (closeable != null) {
                if (finallyException == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeThrowable) {
                    ZipUtils.addSuppressed(finallyException, closeThrowable);
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The template goes to Preconditions.throwNullPointer as it is, without formatting.
     */
    public static void checkNotNullMessage(Object reference, String errorMessageTemplate) {
        if (reference != null) {
            return;
        }
        Preconditions.throwNullPointer(errorMessageTemplate);
    }

    /**
     * Fails through ThrowHelper.throwIllegalArgument with the template formatted by
     * ZipUtils.format using the single argument.
     */
    public static void checkStateWith(boolean expression, String errorMessageTemplate, Object errorMessageArg) {
        if (expression) {
            return;
        }
        ThrowHelper.throwIllegalArgument(ZipUtils.format(errorMessageTemplate, errorMessageArg));
    }

    /**
     * A position may equal size, the slot after the last element: with size 5, indexes 0 to 5
     * pass, while 6 or -1 fail with badPositionIndex's message.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index >= 0 && index <= size) {
            return;
        }
        MiscHelpers.indexFail(badPositionIndex(index, size, "index"));
    }

    /**
     * The message names the first bad bound: a start outside 0..size, then an end outside 0..size,
     * else an end before the start. (3, 2, 5) gives "end index (2) must not be less than start
     * index (3)", while a negative size makes badPositionIndex throw IllegalArgumentException
     * instead.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        String message;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                message = badPositionIndex(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = badPositionIndex(end, size, "end index");
            } else {
                message = ZipUtils.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * A negative index is reported first, even when size is also negative; otherwise a negative
     * size throws IllegalArgumentException rather than returning a message. The 26 passed to
     * StringBuilder is only its starting capacity.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return ZipUtils.format("%s (%s) must not be negative", desc, Integer.valueOf(index));
        } else if (size >= 0) {
            return ZipUtils.format("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
        } else {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        }
    }

    // The check before an export and the settings load, under the names the till's and orders'
    // export tasks use.
    public static void prepareSession(ExportSession session, Context context) throws Exception {
        ensureTerminalFileAbsent(session, context);
    }

    public static void prepare(ExportSession session, Context context) throws Exception {
        ensureTerminalFileAbsent(session, context);
    }

    public static void prepareExport(ExportSession session, Context context) throws Exception {
        ensureTerminalFileAbsent(session, context);
    }

    public static ExportSession prepareExport(Context context, boolean mandatory) throws Exception {
        return loadFtpSettings(context, mandatory);
    }

    public static ExportSession prepareExportData(Context context, boolean mandatory) throws Exception {
        return loadFtpSettings(context, mandatory);
    }

    public static void writeExportData(ExportSession session, Context context) throws Exception {
        ensureTerminalFileAbsent(session, context);
    }

    // After an export, the terminal's flag file is put back on the server (the framework's
    // createFTPFlagFile).
    public static void finishSession(ExportSession session, Context context) throws Exception {
        ftpSendPreferenceLog(session, context);
    }

    // When an export dialog closes, the flag file is sent in the background (the framework's
    // CreateFtpFlagTask); a failure is only logged.
    public static void sendFlagFile(Context context) {
        android.os.AsyncTask.execute(() -> {
            try {
                // Settings are loaded with mandatory set, so incomplete settings end as a logged
                // exception here rather than as an error dialog from the background thread.
                finishSession(loadFtpSettings(context, true), context);
            } catch (Exception e) {
                Log.w("ExportHelper", "flag file", e);
            }
        });
    }

    /**
     * Unlike a position, an element index must be below size, so size 0 rejects every index, and
     * index 5 with size 5 gives "index (5) must be less than size (5)". A negative index is
     * reported before a negative size, which throws IllegalArgumentException.
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String format;
        if (index < 0) {
            format = ZipUtils.format("%s (%s) must not be negative", "index", Integer.valueOf(index));
        } else if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        } else {
            format = ZipUtils.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
        }
        throw new IndexOutOfBoundsException(format);
    }

    // Fails when the terminal's file is already present on the server.
    public static void ensureTerminalFileAbsent(ExportSession session, Context context) throws Exception {
        String prodDir = context.getResources().getString(2132017567);
        String baseRemote = context.getResources().getString(2132017569);
        // Nothing is checked when BaseSession is not initialized, and the call then succeeds.
        if (BaseSession.getInstance().initialized) {
            ArchiveReader ftpClient = new ArchiveReader(15);
            try {
                try {
                    ftpClient.applySettings(session, context);
                } catch (Exception e) {
                    throw new Exception(context.getString(2132019948) + " : " + StringUtils2.describeException(e));
                }
                // Same name and folder as ftpSendPreferenceLog's upload: terminal id plus resource
                // 2132018528, in resource 2132017569 joined with 2132017567. A failed lookup and a
                // found file both throw with message 2132018520, the first also carrying the
                // cause.
                String remoteFileName = session.terminalId + context.getString(2132018528);
                boolean exists;
                try {
                    exists = ftpClient.directoryExists(remoteFileName, baseRemote + prodDir);
                } catch (Exception e) {
                    throw new Exception(context.getString(2132018520) + " : " + StringUtils2.describeException(e));
                }
                if (exists) {
                    throw new Exception(context.getString(2132018520));
                }
            } finally {
                // Runs on success and on failure; if enablePassiveMode fails, disablePassiveMode
                // is tried and its failure only printed, so the check's own exception is the one
                // that propagates.
                if (ftpClient.isConnected()) {
                    try {
                        ftpClient.enablePassiveMode();
                    } catch (Exception e) {
                        try {
                            ftpClient.disablePassiveMode();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Each limb takes four little-endian bytes from EXPAND_START[i], shifts them right by
     * EXPAND_SHIFT[i] and keeps 26 or 25 bits by parity; limb 9 reads bytes 28 to 31 shifted by 6,
     * so the top bit of byte 31 is dropped. The input needs at least 32 bytes.
     */
    public static long[] expand(byte[] input) {
        long[] result = new long[10];
        for (int i = 0; i < 10; i++) {
            int start = EXPAND_START[i];
            result[i] = (input[start] & 0xff | (long) (input[start + 1] & 0xff) << 8 | (long) (input[start + 2] & 0xff) << 16
                    | (long) (input[start + 3] & 0xff) << 24) >> EXPAND_SHIFT[i] & MASK[i & 1];
        }
        return result;
    }

    /**
     * One line per entry, in the map's insertion order, each ended by "\r\n"; keys and values are
     * cast to String, so an entry of another type throws ClassCastException before anything is
     * written.
     */
    public static void writeProperties(LinkedHashMap map, File file) throws FileNotFoundException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            builder.append((String) entry.getKey());
            builder.append("");
            builder.append((String) entry.getValue());
            builder.append("\r\n");
        }
        FileUtils.writeText(file, builder.toString());
    }

    public static File createDeviceInfoFile(Context context) throws FileNotFoundException {
        String fileName = context.getResources().getString(2132019256);
        // Written beside the exported tables' files (the cache directory), to go into the same zip.
        String dir = BaseSession.getInstance().getCacheDirectory(context);
        File file = new File(dir, fileName);
        LinkedHashMap map = new LinkedHashMap<>();
        // Three entries in this order: app version, platform SDK level, and brand with model
        // separated by a space.
        map.put(context.getResources().getString(2132019682), StringUtils2.getAppVersion(context));
        map.put(context.getResources().getString(2132019681), String.valueOf(Build.VERSION.SDK_INT));
        map.put(context.getResources().getString(2132019341), Build.BRAND + " " + Build.MODEL);
        writeProperties(map, file);
        return file;
    }

    /**
     * Uses the annotation's declared type from annotationType, not the runtime proxy class, to get
     * its Kotlin KClass.
     */
    public static final KClass annotationClass(Annotation annotation) {
        Class type = annotation.annotationType();
        return Reflection.getOrCreateKotlinClass(type);
    }

    /**
     * Reads the _data column of the first matching row, or null when the query returns no cursor
     * or no row; the cursor is closed in finally even when getColumnIndexOrThrow throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * For a content Uri the provider's _display_name of the first row is used; when that gives
     * null, or for any other scheme, the text after the last '/' of the path is used, so
     * "/docs/report.csv" gives "report.csv". The Uri must have a scheme.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex("_display_name"));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            String path = uri.getPath();
            int lastSlash = path.lastIndexOf('/');
            if (lastSlash != -1) {
                path = path.substring(lastSlash + 1);
            }
            return path;
        }
        return name;
    }

    /**
     * Returns the Java class the KClass wraps, primitives included: the KClass of int gives
     * int.class, while javaObjectType below gives the wrapper.
     */
    public static final Class javaClass(KClass kClass) {
        return ((ClassBasedDeclarationContainer) kClass).getJClass();
    }

    /**
     * Primitive classes are swapped for their wrappers, so int gives Integer and void gives Void;
     * any other class is returned as it is.
     */
    public static final Class javaObjectType(KClass kClass) {
        Class type = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Resolves a Uri to a file path by kind: document Uris by their provider, other content Uris
     * through the _data column, and file Uris by their path. Some branches copy the content and
     * return the copy's path instead, and null means no branch resolved it.
     */
    public static String getPathFromUri(androidx.fragment.app.FragmentActivity activity, Uri uri, String dir) {
        boolean documentUri = DocumentsContract.isDocumentUri(activity, uri);
        String path = null;
        Uri contentUri = null;
        if (documentUri) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // A document id of "primary:Download/a.txt" gives the external storage root plus
                // "/Download/a.txt"; the volume part before ':' is not checked.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if (documentId != null && documentId.contains(":")) {
                    // An id like "msf:123" keeps only "123". Each of the three download tables is
                    // tried with it; a non-numeric id makes Long.valueOf throw, which moves on to
                    // the next table.
                    documentId = documentId.substring(documentId.lastIndexOf(":") + 1);
                }
                String[] prefixes = {"content://downloads/public_downloads", "content://downloads/my_downloads",
                        "content://downloads/all_downloads"};
                for (int i = 0; i < 3; i++) {
                    try {
                        Uri downloadUri = ContentUris.withAppendedId(Uri.parse(prefixes[i]), Long.valueOf(documentId));
                        String dataPath = getDataColumn(activity, downloadUri, null, null);
                        if (dataPath != null) {
                            return dataPath;
                        }
                    } catch (Exception e) {
                    }
                }
                // Otherwise the content is copied into a free name in the cache directory.
                String fileName = getFileName(activity, uri);
                File cacheDir = activity.getCacheDir();
                File file = new File(cacheDir, fileName);
                // While the name is taken, "(n)." and the extension from FileUtils.getExtension
                // are appended to the original name, with n counting up from 1.
                if (file.exists()) {
                    String extension = FileUtils.getExtension(fileName);
                    int copyIndex = 0;
                    while (file.exists()) {
                        copyIndex++;
                        file = new File(cacheDir, fileName + "(" + copyIndex + ")." + extension);
                    }
                }
                try {
                    // The new file must resolve inside the cache folder and be created fresh;
                    // otherwise file becomes null and the method returns null without copying.
                    if (!isWithin(cacheDir, file) || !file.createNewFile()) {
                        file = null;
                    }
                } catch (IOException e) {
                    file = null;
                }
                if (file != null) {
                    path = file.getAbsolutePath();
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        input = activity.getContentResolver().openInputStream(uri);
                        output = new BufferedOutputStream(new FileOutputStream(path, false));
                        byte[] buffer = new byte[1024];
                        int read;
                        // Copies in 1 KiB blocks; an IOException during the copy ends it quietly
                        // and the path is still returned.
                        while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                    } finally {
                        try {
                            if (input != null) {
                                input.close();
                            }
                            if (output != null) {
                                output.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
                return path;
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                // The id's part before ':' picks the MediaStore collection and the part after it
                // is matched against _id; for "document" it is also appended to the files Uri.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else if ("document".equals(type)) {
                    contentUri = MediaStore.Files.getContentUri("external", Long.valueOf(split[1]).longValue());
                }
                return getDataColumn(activity, contentUri, "_id=?", new String[]{split[1]});
            }
            if ("com.google.android.apps.docs.storage".equals(uri.getAuthority())) {
                // Drive content is copied into dir by copyToDirectory and the copy's path
                // returned; any failure gives null.
                try {
                    return copyToDirectory(activity, uri, dir).getPath();
                } catch (Exception e) {
                    return null;
                }
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Non-document content Uris read _data, except the photos and Drive authorities,
                // which return the Uri's last path segment.
                if (!"com.google.android.apps.photos.content".equals(uri.getAuthority())
                        && !"com.google.android.apps.docs.storage".equals(uri.getAuthority())) {
                    return getDataColumn(activity, uri, null, null);
                }
                return uri.getLastPathSegment();
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Builds the UTF-8 validator's state for a character split after two bytes: a lead at most
     * 0xF4 (signed -12) and a continuation at most 0xBF (-65) are packed as first ^ (second << 8),
     * so -30 and -126 give 32226; any other pair gives -1.
     */
    public static int incompleteStateForPair(int first, int second) {
        if (first <= -12 && second <= -65) {
            return first ^ second << 8;
        }
        return -1;
    }

    /**
     * index is the position just after the lead byte, and limit - index, 0 to 2, is how many bytes
     * follow it. A lone lead is its own state (or -1 above 0xF4), one following byte goes to
     * incompleteStateForPair, and two are packed with the third shifted by 16; any other count is
     * an AssertionError, as the validator never passes more than two.
     */
    public static int incompleteStateForTail(int index, int limit, byte[] bytes) {
        byte first = bytes[index - 1];
        int remaining = limit - index;
        if (remaining != 0) {
            if (remaining != 1) {
                if (remaining != 2) {
                    throw new AssertionError();
                }
                byte second = bytes[index];
                byte third = bytes[index + 1];
                if (first <= -12 && second <= -65 && third <= -65) {
                    return third << 16 ^ (second << 8 ^ first);
                }
                return -1;
            }
            return incompleteStateForPair(first, bytes[index]);
        }
        if (first > -12) {
            return -1;
        }
        return first;
    }

    /**
     * Adds a row only when none exists for this state, operation and operation id; historyId is
     * not part of that check, so a second call with another historyId adds nothing. The row gets
     * the current time and user, and an event is logged only when a row was added.
     */
    public static void addStoreHistory(Context context, int historyId, String operation, int stateId, int operationId) {
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        // The operation is quoted with sqlEscapeString; String.valueOf turns a null operation into
        // the text "null" for the lookup.
        Cursor cursor = database.rawQuery("SELECT NULL FROM STOREHISTO WHERE SHIIDSTATE = " + stateId
                + " AND SHIOPERATION = " + DatabaseUtils.sqlEscapeString(String.valueOf(operation))
                + " AND SHIIDOPERATION = " + operationId, null);
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("SHIIDHISTO", Integer.valueOf(historyId));
            values.put("SHIIDSTATE", Integer.valueOf(stateId));
            values.put("SHIOPERATION", operation);
            values.put("SHIIDOPERATION", Integer.valueOf(operationId));
            values.put("SHIDATETIME", DateUtils.now());
            values.put("SHIUSER", SessionManager.getInstance(context).currentUser.name);
            database.insertOrThrow("STOREHISTO", null, values);
            EventLogger2.log(context, "STOREHISTO", "" + historyId, context.getString(2132017418) + "[" + operation + ":" + operationId + "]",
                    SessionManager.getInstance(context).currentUser);
        }
        cursor.close();
    }

    /**
     * Raises z to 2^255 − 21 by a fixed chain of squarings and multiplications. Values carried
     * with the factor 19 are taken modulo p = 2^255 − 19, and 2^255 − 21 is p − 2, so by Fermat's
     * little theorem the result is 1/z, with 0 mapping to 0.
     */
    public static void inverse(long[] out, long[] z) {
        long[] z2 = new long[10];
        long[] z9 = new long[10];
        long[] z11 = new long[10];
        long[] z2To5 = new long[10];
        long[] z2To10 = new long[10];
        long[] z2To20 = new long[10];
        long[] z2To50 = new long[10];
        long[] z2To100 = new long[10];
        long[] t0 = new long[10];
        long[] t1 = new long[10];
        square(z2, z);
        square(t1, z2);
        square(t0, t1);
        // The names give exponents: z9 is z^9 (z^8 · z), z11 is z^11, and z2To5 is z^(2^5 − 1) =
        // z^31, from z11 squared times z9.
        mult(z9, t0, z);
        mult(z11, z9, z2);
        square(t0, z11);
        mult(z2To5, t0, z9);
        square(t0, z2To5);
        square(t1, t0);
        square(t0, t1);
        square(t1, t0);
        square(t0, t1);
        mult(z2To10, t0, z2To5);
        // Two squarings before the loop and eight inside make ten, so z2To20 is z2To10^(2^10) ·
        // z2To10 = z^(2^20 − 1); the later blocks repeat this with 20, 10, 50, 100 and 50
        // squarings.
        square(t0, z2To10);
        square(t1, t0);
        // Kept for the last long loop, which starts from it at 2.
        int i = 2;
        for (int i1 = 2; i1 < 10; i1 += 2) {
            square(t0, t1);
            square(t1, t0);
        }
        mult(z2To20, t1, z2To10);
        square(t0, z2To20);
        square(t1, t0);
        for (int i1 = 2; i1 < 20; i1 += 2) {
            square(t0, t1);
            square(t1, t0);
        }
        mult(t0, t1, z2To20);
        square(t1, t0);
        square(t0, t1);
        for (int i1 = 2; i1 < 10; i1 += 2) {
            square(t1, t0);
            square(t0, t1);
        }
        mult(z2To50, t0, z2To10);
        square(t0, z2To50);
        square(t1, t0);
        for (int i1 = 2; i1 < 50; i1 += 2) {
            square(t0, t1);
            square(t1, t0);
        }
        mult(z2To100, t1, z2To50);
        square(t1, z2To100);
        square(t0, t1);
        for (int i1 = 2; i1 < 100; i1 += 2) {
            square(t1, t0);
            square(t0, t1);
        }
        mult(t1, t0, z2To100);
        square(t0, t1);
        square(t1, t0);
        for (; i < 50; i += 2) {
            square(t0, t1);
            square(t1, t0);
        }
        mult(t0, t1, z2To50);
        // Five squarings turn z^(2^250 − 1) into z^(2^255 − 32); times z11 this gives z^(2^255 −
        // 21).
        square(t1, t0);
        square(t0, t1);
        square(t1, t0);
        square(t0, t1);
        square(t1, t0);
        mult(out, t1, z11);
    }

    /**
     * The 19-coefficient product lives in a local array until reduce copies its first ten limbs
     * out, so out may be the same array as either input.
     */
    public static void mult(long[] out, long[] in1, long[] in2) {
        long[] wide = new long[19];
        product(wide, in1, in2);
        reduce(wide, out);
    }

    // The field operations under the names the point code calls them by.
    public static void multiply(long[] out, long[] in1, long[] in2) {
        mult(out, in1, in2);
    }

    public static void fieldMultiply(long[] out, long[] in1, long[] in2) {
        mult(out, in1, in2);
    }

    public static void invert(long[] out, long[] z) {
        inverse(out, z);
    }

    public static byte[] toBytes(long[] input) {
        return contract(input);
    }

    public static int partialIsValidUtf8(int index, int limit, byte[] bytes) {
        for (; index < limit && bytes[index] >= 0; index++) {
        }
        if (index >= limit) {
            return 0;
        }
        while (index < limit) {
            int next = index + 1;
            byte first = bytes[index];
            if (first < 0) {
                if (first < -32) {
                    if (next >= limit) {
                        return first;
                    }
                    if (first >= -62) {
                        index += 2;
                        if (bytes[next] <= -65) {
                            continue;
                        }
                    }
                } else if (first < -16) {
                    if (next >= limit - 1) {
                        return incompleteStateForTail(next, limit, bytes);
                    }
                    int thirdIndex = index + 2;
                    byte second = bytes[next];
                    if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96)) {
                        index += 3;
                        if (bytes[thirdIndex] <= -65) {
                            continue;
                        }
                    }
                } else {
                    if (next >= limit - 2) {
                        return incompleteStateForTail(next, limit, bytes);
                    }
                    int thirdIndex = index + 2;
                    int second = bytes[next];
                    if (second <= -65) {
                        second += 112;
                        if (second + (first << 28) >> 30 == 0) {
                            int fourthIndex = index + 3;
                            if (bytes[thirdIndex] <= -65) {
                                index += 4;
                                if (bytes[fourthIndex] <= -65) {
                                    continue;
                                }
                            }
                        }
                    }
                }
                return -1;
            }
            index = next;
        }
        return 0;
    }

    /**
     * Schoolbook product of two ten-limb values into 19 coefficients; a term is doubled when both
     * limb indices are odd, because odd limbs sit half a bit below an even 25.5-bit spacing.
     * out[2], for instance, is in1[0]·in2[2] + 2·in1[1]·in2[1] + in1[2]·in2[0].
     */
    public static void product(long[] out, long[] in1, long[] in2) {
        out[0] = in1[0] * in2[0];
        long l = in1[0];
        long l1 = in2[1] * l;
        long l2 = in1[1];
        long l4 = in2[0];
        out[1] = l2 * l4 + l1;
        long l5 = in1[1];
        long l6 = in2[1];
        long l7 = in2[2] * l + l5 * 2L * l6;
        out[2] = in1[2] * l4 + l7;
        long l8 = in2[2];
        long l9 = in1[2];
        long l10 = in2[3] * l + (l9 * l6 + l5 * l8);
        out[3] = in1[3] * l4 + l10;
        long l11 = in2[3];
        long l12 = in1[3];
        long l14 = in2[4] * l + ((l12 * l6 + l5 * l11) * 2L + l9 * l8);
        out[4] = in1[4] * l4 + l14;
        long l15 = in2[4];
        long l16 = in1[4];
        long l17 = in2[5] * l + (l16 * l6 + (l5 * l15 + (l12 * l8 + l9 * l11)));
        out[5] = in1[5] * l4 + l17;
        long l18 = in2[5];
        long l19 = in1[5];
        long l20 = in2[6] * l + (l16 * l8 + (l9 * l15 + (l19 * l6 + (l5 * l18 + l12 * l11)) * 2L));
        out[6] = in1[6] * l4 + l20;
        long l21 = in2[6];
        long l22 = in1[6];
        long l23 = in2[7] * l + (l22 * l6 + (l5 * l21 + (l19 * l8 + (l9 * l18 + (l16 * l11 + l12 * l15)))));
        out[7] = in1[7] * l4 + l23;
        long l24 = in2[7];
        long l25 = in1[7];
        long l26 = in2[8] * l
                + (l22 * l8 + (l9 * l21 + ((l25 * l6 + (l5 * l24 + (l19 * l11 + l12 * l18))) * 2L + l16 * l15)));
        out[8] = in1[8] * l4 + l26;
        long l27 = in2[8];
        long l28 = in1[8];
        long l29 = l * in2[9] + (l28 * l6
                + (l5 * l27 + (l25 * l8 + (l9 * l24 + (l22 * l11 + (l12 * l21 + (l19 * l15 + l16 * l18)))))));
        out[9] = in1[9] * l4 + l29;
        long l30 = in2[9];
        long l31 = in1[9];
        out[10] = l28 * l8 + (l9 * l27
                + (l22 * l15 + (l16 * l21 + (l6 * l31 + (l5 * l30 + (l25 * l11 + (l12 * l24 + l19 * l18)))) * 2L)));
        out[11] = l8 * l31 + (l9 * l30 + (l28 * l11 + (l12 * l27 + (l25 * l15 + (l16 * l24 + (l22 * l18 + l19 * l21))))));
        out[12] = l28 * l15 + (l16 * l27 + ((l11 * l31 + (l12 * l30 + (l25 * l18 + l19 * l24))) * 2L + l22 * l21));
        out[13] = l15 * l31 + (l16 * l30 + (l28 * l18 + (l19 * l27 + (l25 * l21 + l22 * l24))));
        out[14] = l28 * l21 + (l22 * l27 + (l18 * l31 + (l19 * l30 + l25 * l24)) * 2L);
        out[15] = l21 * l31 + (l22 * l30 + (l28 * l24 + l25 * l27));
        out[16] = (l24 * l31 + l25 * l30) * 2L + l28 * l27;
        out[17] = l27 * l31 + l28 * l30;
        out[18] = l31 * 2L * l30;
    }

    /**
     * Shorter inputs are padded to 19 coefficients in a copy, while a 19-long input is changed in
     * place. Coefficients 10 to 18 fold into 0 to 8 first, then the carry pass brings each limb
     * back to 26 or 25 bits before the first ten go to output.
     */
    public static void reduce(long[] input, long[] output) {
        if (input.length != 19) {
            long[] padded = new long[19];
            System.arraycopy(input, 0, padded, 0, input.length);
            input = padded;
        }
        reduceSizeByModularReduction(input);
        reduceCoefficients(input);
        System.arraycopy(input, 0, output, 0, 10);
    }

    /**
     * Carries run pairwise: limb i keeps the remainder of 2^26 and limb i+1 that of 2^25, up to
     * limb 9, whose carry lands in values[10] and is added to limb 0 times 19 (16 + 2 + 1),
     * followed by one more carry into limb 1. Division truncates toward zero, so 67108869 leaves 5
     * and carries 1, while -5 stays -5.
     */
    public static void reduceCoefficients(long[] values) {
        values[10] = 0L;
        int i = 0;
        while (i < 10) {
            long l = values[i];
            long l1 = l / 67108864L;
            values[i] = l - (l1 << 26);
            int i1 = i + 1;
            long l2 = values[i1] + l1;
            values[i1] = l2;
            long l4 = l2 / 33554432L;
            values[i1] = l2 - (l4 << 25);
            i += 2;
            values[i] += l4;
        }
        long l = values[0];
        long l1 = values[10];
        long l2 = (values[0] = (values[0] = l + (l1 << 4)) + (l1 << 1)) + l1;
        values[0] = l2;
        values[10] = 0L;
        long l4 = l2 / 67108864L;
        values[0] = l2 - (l4 << 26);
        values[1] += l4;
    }

    /**
     * Coefficient 10 + i weighs 2^255 times limb i, and 2^255 is 19 modulo 2^255 − 19, so each
     * upper coefficient is added to limb i multiplied by 19 through the shifts by 4 and 1 plus
     * itself: coefficient 10 goes to limb 0 and 18 to limb 8.
     */
    public static void reduceSizeByModularReduction(long[] values) {
        long l = values[8];
        long l1 = values[18];
        values[8] = (values[8] = (values[8] = l + (l1 << 4)) + (l1 << 1)) + l1;
        long l2 = values[7];
        long l4 = values[17];
        values[7] = (values[7] = (values[7] = l2 + (l4 << 4)) + (l4 << 1)) + l4;
        long l5 = values[6];
        long l6 = values[16];
        values[6] = (values[6] = (values[6] = l5 + (l6 << 4)) + (l6 << 1)) + l6;
        long l7 = values[5];
        long l8 = values[15];
        values[5] = (values[5] = (values[5] = l7 + (l8 << 4)) + (l8 << 1)) + l8;
        long l9 = values[4];
        long l10 = values[14];
        values[4] = (values[4] = (values[4] = l9 + (l10 << 4)) + (l10 << 1)) + l10;
        long l11 = values[3];
        long l12 = values[13];
        values[3] = (values[3] = (values[3] = l11 + (l12 << 4)) + (l12 << 1)) + l12;
        long l14 = values[2];
        long l15 = values[12];
        values[2] = (values[2] = (values[2] = l14 + (l15 << 4)) + (l15 << 1)) + l15;
        long l16 = values[1];
        long l17 = values[11];
        values[1] = (values[1] = (values[1] = l16 + (l17 << 4)) + (l17 << 1)) + l17;
        long l18 = values[0];
        long l19 = values[10];
        values[0] = (values[0] = (values[0] = l18 + (l19 << 4)) + (l19 << 1)) + l19;
    }

    /**
     * Sets the slots from fromIndex up to, but not including, toIndex to null; an empty or
     * reversed range changes nothing.
     */
    public static final void resetRange(Object[] array, int fromIndex, int toIndex) {
        for (; fromIndex < toIndex; fromIndex++) {
            array[fromIndex] = null;
        }
    }

    /**
     * The copy is named after the Uri's display name and must resolve inside dir, otherwise
     * IOException; an existing file of that name is overwritten. The buffer is sized by
     * available(), or 1024 bytes when that reports 0.
     */
    public static File copyToDirectory(Context context, Uri uri, String dir) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        int available = stream.available();
        String fileName = getFileName(context, uri);
        File file = new File(dir, fileName);
        if (!isWithin(new File(dir, "."), file)) {
            stream.close();
            throw new IOException("Invalid file name: " + fileName);
        }
        BufferedInputStream input = new BufferedInputStream(stream);
        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file, false));
        byte[] buffer = new byte[available > 0 ? available : 1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
        output.close();
        input.close();
        return file;
    }

    /**
     * The message comes before the condition here, unlike the other checks, and goes to
     * ExceptionUtils.throwIllegalState unformatted.
     */
    public static void checkStateMessage(String message, boolean expression) {
        if (expression) {
            return;
        }
        ExceptionUtils.throwIllegalState(message);
    }

    /**
     * Produces the canonical 32-byte little-endian form. Two borrow passes make every limb
     * non-negative (limb 9's borrow returns to limb 0 times 19), two carry passes mask limbs to 26
     * or 25 bits, and a branch-free comparison subtracts p = 2^255 − 19 once when the value is
     * still at least p.
     */
    public static byte[] contract(long[] input) {
        long[] values = Arrays.copyOf(input, 10);
        int i = 0;
        int[] shifts;
        int i1;
        while (true) {
            shifts = SHIFT;
            i1 = 2;
            if (i >= 2) {
                break;
            }
            int i2 = 0;
            while (i2 < 9) {
                long l = values[i2];
                int i3 = shifts[i2 & 1];
                // For a negative limb, (l >> 31 & l) >> shift is the floor of l over 2^shift, and
                // its negation is the borrow: -5 with shift 26 borrows 1, becoming 67108859 while
                // the next limb drops by 1. Limbs from 0 up to 2^31 give 0 and stay as they are.
                int i4 = -(int) ((l >> 31 & l) >> i3);
                values[i2] = l + (i4 << i3);
                i2++;
                values[i2] -= (long) i4;
            }
            long l = values[9];
            int i3 = -(int) ((l >> 31 & l) >> 25);
            values[9] = l + (i3 << 25);
            values[0] -= (long) (i3 * 19);
            i++;
        }
        // One more borrow for limb 0, since limb 9's borrow times 19 may have made it negative
        // again.
        long l = values[0];
        int i2 = -(int) ((l >> 31 & l) >> 26);
        values[0] = l + (i2 << 26);
        values[1] -= (long) i2;
        int i3 = 0;
        int[] masks;
        while (true) {
            masks = MASK;
            if (i3 >= 2) {
                break;
            }
            int i4 = 0;
            while (i4 < 9) {
                long l1 = values[i4];
                int i5 = i4 & 1;
                int i6 = shifts[i5];
                values[i4] = l1 & masks[i5];
                i4++;
                values[i4] += (long) (int) (l1 >> i6);
            }
            i3++;
        }
        // The carry out of limb 9 above 25 bits goes back to limb 0 times 19 before the
        // comparison.
        long l1 = values[9];
        values[9] = l1 & 0x1ffffffL;
        // i4 becomes all ones only when limb 0 is at least 2^26 − 19 and, through the loop below,
        // every other limb equals its mask; that is exactly a value from p to 2^255 − 1.
        int i4 = ~((int) (values[0] += (long) ((int) (l1 >> 25) * 19)) - 67108845 >> 31);
        for (int i5 = 1; i5 < 10; i5++) {
            // ~(limb ^ mask) is all ones only when the limb equals the mask; the AND-and-shift
            // folding brings the AND of all 32 bits into bit 31, and the arithmetic shift spreads
            // it over the whole word.
            int i6 = ~((int) values[i5] ^ masks[i5 & 1]);
            int i7 = i6 & i6 << 16;
            int i8 = i7 & i7 << 8;
            int i9 = i8 & i8 << 4;
            int i10 = i9 & i9 << 2;
            i4 &= (i10 & i10 << 1) >> 31;
        }
        // Masked by i4, each subtraction is either p's limb (2^26 − 19 for limb 0, 2^25 − 1 for
        // odd limbs, 2^26 − 1 for the other even ones) or 0, so no branch depends on the value.
        values[0] -= (long) (0x3ffffed & i4);
        long l2 = values[1];
        long l4 = 0x1ffffff & i4;
        values[1] = l2 - l4;
        for (; i1 < 10; i1 += 2) {
            values[i1] -= (long) (0x3ffffff & i4);
            values[i1 + 1] -= l4;
        }
        // Each limb is shifted left so its first bit lines up inside its first byte, then ORed in:
        // limb 1 shifted by 2 fills bits 2 to 7 of byte 3, above limb 0's top two bits.
        for (int i5 = 0; i5 < 10; i5++) {
            values[i5] <<= EXPAND_SHIFT[i5];
        }
        byte[] bs = new byte[32];
        for (int i5 = 0; i5 < 10; i5++) {
            int i6 = EXPAND_START[i5];
            long l5 = bs[i6];
            long l6 = values[i5];
            bs[i6] = (byte) (int) (l5 | l6 & 0xffL);
            int i7 = i6 + 1;
            bs[i7] = (byte) (int) (bs[i7] | l6 >> 8 & 0xffL);
            int i8 = i6 + 2;
            bs[i8] = (byte) (int) (bs[i8] | l6 >> 16 & 0xffL);
            int i9 = i6 + 3;
            bs[i9] = (byte) (int) (bs[i9] | l6 >> 24 & 0xffL);
        }
        return bs;
    }

    /**
     * Deletes every STOREHISTO row with this operation and id, whatever its state, then logs the
     * deletion with resource message 2132017417.
     */
    public static void deleteStoreHistory(Context context, int operationId, String operation) {
        DatabaseProvider.execute(context, "DELETE FROM STOREHISTO WHERE SHIOPERATION = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(operation)) + " AND SHIIDOPERATION = " + operationId);
        EventLogger2.log(context, "STOREHISTO", "SHIOPERATION = " + operation + ", SHIIDOPERATION = " + operationId, context.getString(2132017417),
                SessionManager.getInstance(context).currentUser);
    }

    /**
     * The product of in with itself, with symmetric terms merged (each cross term doubled, and
     * doubled again when both limb indices are odd); the 19 coefficients go to reduce in a fresh
     * array.
     */
    public static void square(long[] out, long[] in) {
        long l = in[0];
        long l1 = l * 2L;
        long l2 = in[1];
        long l4 = in[2];
        long l5 = in[3];
        long l6 = in[4];
        long l7 = in[5];
        long l8 = in[6];
        long l9 = in[7];
        long l10 = in[8];
        long l11 = in[9];
        reduce(new long[]{l * l, l1 * l2, (l * l4 + l2 * l2) * 2L, (l * l5 + l2 * l4) * 2L,
                l1 * l6 + (l2 * 4L * l5 + l4 * l4), (l * l7 + (l2 * l6 + l4 * l5)) * 2L,
                (l2 * 2L * l7 + (l * l8 + (l4 * l6 + l5 * l5))) * 2L, (l * l9 + (l2 * l8 + (l4 * l7 + l5 * l6))) * 2L,
                ((l5 * l7 + l2 * l9) * 2L + (l * l10 + l4 * l8)) * 2L + l6 * l6,
                (l * l11 + (l2 * l10 + (l4 * l9 + (l5 * l8 + l6 * l7)))) * 2L,
                ((l2 * l11 + l5 * l9) * 2L + (l4 * l10 + (l6 * l8 + l7 * l7))) * 2L,
                (l4 * l11 + (l5 * l10 + (l6 * l9 + l7 * l8))) * 2L,
                ((l5 * l11 + l7 * l9) * 2L + l6 * l10) * 2L + l8 * l8, (l6 * l11 + (l7 * l10 + l8 * l9)) * 2L,
                (l7 * 2L * l11 + (l8 * l10 + l9 * l9)) * 2L, (l8 * l11 + l9 * l10) * 2L, l9 * 4L * l11 + l10 * l10,
                l10 * 2L * l11, 2L * l11 * l11}, out);
    }

    /**
     * Limbwise difference with no carry; limbs may go negative, and contract's borrow passes make
     * them non-negative again.
     */
    public static void sub(long[] out, long[] in1, long[] in2) {
        for (int i = 0; i < 10; i++) {
            out[i] = in1[i] - in2[i];
        }
    }

    /**
     * Limbwise sum with no carry; limbs may exceed 26 or 25 bits until a later reduce or contract
     * carries them.
     */
    public static void sum(long[] out, long[] in1, long[] in2) {
        for (int i = 0; i < 10; i++) {
            out[i] = in1[i] + in2[i];
        }
    }

    /**
     * Both paths are canonical, so ".." parts and links are resolved before the comparison; the
     * separator appended to the base keeps "/cache2/x" from counting as inside "/cache", and the
     * base itself does not count.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * The cast to T is unchecked and erased, so a checked exception is thrown without being
     * declared; the RuntimeException return type only lets callers write throw sneakyThrow(e), as
     * the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
