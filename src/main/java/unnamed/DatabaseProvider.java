/*
 * Keeps one shared SQLite helper for the app database, and builds and migrates the schema from SQL
 * script assets. Static callers go through getDatabase, which creates the singleton on first use;
 * opening the writable database is what makes the platform call onCreate or onUpgrade. onCreate
 * runs every creation script, then calls onUpgrade from version 1 to the version held in a string
 * resource, so a new install passes through the same migration scripts and seeding as an upgraded
 * one. After migrations, seedTables fills still-empty tables from data assets, and the reached
 * version is saved to default shared preferences under versionKey.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_Start;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;

public final class DatabaseProvider extends SQLiteOpenHelper {

    public final Context context;
    public final Resources resources;
    public final File logFile;
    public final String versionKey;
    /**
     * Optional; when set, its target must be an Act_Start, whose startupError onUpgrade clears
     * after each applied script and sets to the exception message on failure.
     */
    public MultiDelegate listener;
    /**
     * Created lazily by getDatabase and cleared by release; every static method shares this one
     * helper.
     */
    public static DatabaseProvider instance;

    /**
     * The path is read before release closes the helper, and only then is the file removed; if no
     * instance existed, getDatabase first creates and opens one just to learn the path.
     * SQLiteDatabase.deleteDatabase also removes the journal and WAL companions and returns false
     * when nothing was deleted.
     */
    public static boolean deleteDatabase(Context context) {
        SQLiteDatabase database = getDatabase(context);
        release();
        return SQLiteDatabase.deleteDatabase(new File(database.getPath()));
    }

    /**
     * Runs the statement first, then records the call only when a boolean preference is on and a
     * string-set preference contains a given resource string; both preference keys come from
     * string resources.
     */
    public static void execLogged(Context context, String sql) {
        getDatabase(context).execSQL(sql);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(context.getString(2132021235), false)) {
            String tableRegistry = context.getString(2132019249);
            Set selected = prefs.getStringSet(context.getString(2132021237), new HashSet());
            if (selected.contains(tableRegistry)) {
                // Index 0 of a fresh Exception's trace is execLogged itself, so index 1 is its
                // direct caller; when reached through logAndExecSQL, the recorded caller is
                // logAndExecSQL.
                StackTraceElement[] stackTrace = new Exception().getStackTrace();
                String methodName = stackTrace[1].getMethodName();
                String fileName = stackTrace[1].getFileName();
                String lineNumber = "" + stackTrace[1].getLineNumber();
                String classInfo = ColumnRegistry.concatStrings("Class:", fileName);
                String funcInfo = SqlBuilder.concatAll("Fn:", methodName, ", Line:", lineNumber);
                String throwableString = StringUtils2.formatStackTrace(stackTrace);
                BaseFormatter.record(context, classInfo, funcInfo, throwableString, "");
            }
        }
    }

    /**
     * The first call builds the helper with this context, and later calls ignore the argument;
     * getWritableDatabase runs onCreate or onUpgrade when the stored schema version differs from
     * the helper's.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseProvider(context);
        }
        return instance.getWritableDatabase();
    }

    // The names the callers use for getDatabase, a statement run on it, execLogged and deleteDatabase.

    public static SQLiteDatabase getInstance(Context context) {
        return getDatabase(context);
    }

    public static SQLiteDatabase get(Context context) {
        return getDatabase(context);
    }

    public static void execSQL(Context context, String sql) {
        getDatabase(context).execSQL(sql);
    }

    public static void execute(Context context, String sql) {
        execSQL(context, sql);
    }

    public static void execSql(Context context, String sql) {
        execSQL(context, sql);
    }

    public static void logAndExecSQL(Context context, String sql) {
        execLogged(context, sql);
    }

    public static void reset(Context context) {
        deleteDatabase(context);
    }

    /**
     * Matches the exact name in sqlite_master through a bound argument and returns true when a row
     * comes back; the cursor is closed even if moveToNext throws.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean exists;
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?;", new String[] {tableName});
        try {
            exists = cursor.moveToNext();
        } finally {
            cursor.close();
        }
        return exists;
    }

    /**
     * Nulling the instance lets the next getDatabase build a fresh helper; with no instance this
     * does nothing.
     */
    public static void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public DatabaseProvider(Context context) {
        // The version is parsed from a string resource, so a non-numeric value throws
        // NumberFormatException here, before any database work.
        super(context, "SqliteDataBase", null, Integer.parseInt(context.getString(2132017301)));
        this.context = context;
        this.resources = context.getResources();
        this.versionKey = this.resources.getString(2132020401);
        BaseSession session = BaseSession.getInstance();
        String filesDir = session.getFilesDirectory(context);
        String logFileName = this.resources.getString(2132017692);
        // The log file sits under the session's files directory with a name from a resource; every
        // log entry below is appended to it.
        this.logFile = LogLGI.getDBLogFile(logFileName, filesDir);
    }

    /**
     * Runs when the database file has no schema yet; any failure is rethrown, so opening the
     * database fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        File log = this.logFile;
        Resources res = this.resources;
        Context context = this.context;
        try {
            String startMsg = res.getString(2132017688);
            String emptyMsg = "";
            LogLGI.addToDbLogFile(startMsg, log, emptyMsg);
            // One buffer collects every creation script in sorted order before any statement runs,
            // so a statement may continue from one file into the next.
            StringWriter sqlBuffer = new StringWriter();

            String scriptDir = res.getString(2132017303);
            String[] scriptFiles = listSortedAssets(scriptDir);
            int fileCount = scriptFiles.length;
            int fileIndex = 0;
            while (fileIndex < fileCount) {
                String fileName = scriptFiles[fileIndex];
                AssetManager assetManager = context.getAssets();
                String fullPath = scriptDir + "/" + fileName;
                InputStream rawInput = assetManager.open(fullPath);
                InputStreamReader inputReader = new InputStreamReader(rawInput);
                BufferedReader lineReader = new BufferedReader(inputReader);
                while (true) {
                    String line = lineReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are appended with no separator between them, so statements are told
                    // apart only by semicolons.
                    sqlBuffer.write(line);
                }
                // Closing a StringWriter has no effect, so the next file still appends to the same
                // buffer.
                sqlBuffer.close();
                fileIndex++;
            }

            String combinedScript = sqlBuffer.toString();
            String delimiter = ";";
            // Blank pieces are skipped after trimming; for "A;B; " only "A" and "B" are executed.
            String[] statements = StringUtils3.split(combinedScript, delimiter);
            int stmtCount = statements.length;
            int stmtIndex = 0;
            while (stmtIndex < stmtCount) {
                String stmt = statements[stmtIndex];
                String trimmed = stmt.trim();
                boolean isNonEmpty = !trimmed.isEmpty();
                if (isNonEmpty) {
                    db.execSQL(stmt);
                }
                stmtIndex++;
            }

            String versionStr = res.getString(2132017301);
            int targetVersion = Integer.parseInt(versionStr);
            // Starting from version 1 makes every migration script numbered 2 up to the target run
            // on a fresh database; onUpgrade also seeds tables and stores the version.
            onUpgrade(db, 1, targetVersion);
            // seedTables already ran at the end of onUpgrade, so this pass only fills tables that
            // are still empty.
            seedTables(db);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            String key = this.versionKey;
            editor.putInt(key, targetVersion);
            editor.apply();
        } catch (Exception e) {
            String errorPrefix = res.getString(2132017691);
            Object[] args = new Object[1];
            args[0] = "onCreate";
            // The resource format gets the method name as its only argument, and the throwable's
            // text is appended after it.
            String formattedErrorPrefix = String.format(errorPrefix, args);
            String errorDetail = StringUtils2.throwableToString(e);
            String errorMessage = formattedErrorPrefix + errorDetail;
            String emptySuffix = "";
            LogLGI.addToDbLogFile(errorMessage, log, emptySuffix);
            throw new RuntimeException(e);
        }
    }

    // Imports asset data files into each table that is still empty.
    public void seedTables(SQLiteDatabase db) throws Exception {
        // Each asset file name is used directly as a table name and its contents are imported into
        // that table.
        Resources resources = this.resources;
        String updatesDir = resources.getString(2132017302);
        String[] tableFiles = listSortedAssets(updatesDir);
        Charset windows1252 = Charset.forName("windows-1252");
        // One importer is reused for every data file, and each file is decoded as windows-1252.
        CsvImporter importer = new CsvImporter(5);
        for (String fileName : tableFiles) {
            // A file with no matching table makes rawQuery throw, which ends seeding and
            // propagates to the caller.
            String query = " SELECT * FROM " + fileName;
            Cursor cursor = db.rawQuery(query, null);
            boolean hasRows;
            try {
                // Only whether at least one row exists matters; a table holding a single row is
                // left untouched.
                hasRows = cursor.moveToNext();
            } finally {
                cursor.close();
            }
            if (!hasRows) {
                String assetPath = updatesDir + "/" + fileName;
                AssetManager assetManager = this.context.getAssets();
                InputStream input = assetManager.open(assetPath);
                InputStreamReader reader = new InputStreamReader(input, windows1252);
                importer.insertRows(reader, fileName, db);
                reader.close();
            }
        }
    }

    /**
     * Sorts the names under an asset directory in place with AssetNameComparator; that order
     * decides which scripts and data files are applied first.
     */
    public String[] listSortedAssets(String path) throws IOException {
        Resources res = this.resources;
        AssetManager assets = res.getAssets();
        String[] fileNames = assets.list(path);
        Comparator naturalOrder = new AssetNameComparator();
        Arrays.sort(fileNames, naturalOrder);
        return fileNames;
    }

    /**
     * Applies each migration script whose number lies above oldVersion and up to newVersion, then
     * seeds tables; onCreate also calls it with oldVersion 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs of non-digits act as delimiters, so the first token in a file name is its first
        // group of digits; "3_add_index.sql" gives 3.
        Pattern columnPattern = Pattern.compile("[^0-9]+");
        File log = this.logFile;
        Context context = this.context;
        // The new version is stored in preferences before any script runs.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        String key = this.versionKey;
        editor.putInt(key, newVersion);
        editor.apply();
        Resources resources = this.resources;
        String scriptDir = resources.getString(2132018134);
        try {
            String[] scriptFiles = listSortedAssets(scriptDir);
            for (String fileName : scriptFiles) {
                Scanner scanner = new Scanner(fileName);
                scanner.useDelimiter(columnPattern);
                // A file name with no digits makes nextInt throw, which the catch below turns into
                // a failed upgrade.
                int fileVersion = scanner.nextInt();
                // Upgrading from 2 to 4 runs the files numbered 3 and 4 and skips 2 and 5.
                if (oldVersion < fileVersion && fileVersion <= newVersion) {
                    String startMsg = resources.getString(2132017693);
                    Object[] args = new Object[1];
                    args[0] = "" + fileVersion;
                    String logMsg = String.format(startMsg, args);
                    LogLGI.addToDbLogFile(logMsg, log, "");
                    // Unlike onCreate, each migration script gets its own buffer and its
                    // statements run before the next file is read.
                    StringWriter sqlBuffer = new StringWriter();
                    String fullPath = scriptDir + "/" + fileName;
                    AssetManager assetManager = context.getAssets();
                    InputStream rawInput = assetManager.open(fullPath);
                    InputStreamReader inputReader = new InputStreamReader(rawInput);
                    BufferedReader lineReader = new BufferedReader(inputReader);
                    while (true) {
                        String line = lineReader.readLine();
                        if (line == null) {
                            break;
                        }
                        sqlBuffer.write(line);
                    }
                    sqlBuffer.close();
                    String combinedScript = sqlBuffer.toString();
                    String delimiter = ";";
                    String[] statements = StringUtils3.split(combinedScript, delimiter);
                    int stmtCount = statements.length;
                    int stmtIndex = 0;
                    while (stmtIndex < stmtCount) {
                        String stmt = statements[stmtIndex];
                        String trimmed = stmt.trim();
                        boolean isNonEmpty = !trimmed.isEmpty();
                        if (isNonEmpty) {
                            db.execSQL(stmt);
                        }
                        stmtIndex++;
                    }
                    MultiDelegate mdbListener = this.listener;
                    if (mdbListener != null) {
                        Act_Start activity = (Act_Start) mdbListener.target;
                        activity.startupError = null;
                    }
                }
            }
            // Seeding follows all migrations, so tables created by the scripts can be filled in
            // the same pass.
            seedTables(db);
        } catch (Exception e) {
            String errorPrefix = resources.getString(2132017691);
            Object[] args = new Object[1];
            args[0] = "onUpgrade";
            String formattedErrorPrefix = String.format(errorPrefix, args);
            String errorDetail = StringUtils2.throwableToString(e);
            String errorMessage = formattedErrorPrefix + errorDetail;
            LogLGI.addToDbLogFile(errorMessage, log, "");
            // The failure message is stored on the start activity as startupError before the
            // exception is rethrown unchecked.
            MultiDelegate mdbListener = this.listener;
            if (mdbListener != null) {
                Act_Start activity = (Act_Start) mdbListener.target;
                String exceptionMessage = e.getMessage();
                activity.startupError = exceptionMessage;
            }
            throw new RuntimeException(e);
        }
        // This runs after the try once the upgrade succeeded, so the SECUREID table always
        // exists afterwards.
        String secureIdTable = "SECUREID";
        boolean hasSecureIdTable = tableExists(db, secureIdTable);
        if (!hasSecureIdTable) {
            // SIDTABLE is the primary key, so the table holds at most one row per table name.
            String createTableSQL = "CREATE TABLE 'SECUREID' ('SIDTABLE' TEXT NOT NULL,'SIDFIELDVALUE' INTEGER NOT NULL,'SIDUSER' TEXT,'SIDDATE' DATETIME,CONSTRAINT 'PK_SECUREID' PRIMARY KEY ('SIDTABLE'));";
            db.execSQL(createTableSQL);
        }
    }
}
