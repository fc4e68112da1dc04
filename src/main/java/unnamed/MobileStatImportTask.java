/*
 * Imports statistics data for this terminal from a remote folder into the local SQLite tables
 * named in a string-array resource. buildResult lists the archive files in that folder and checks
 * two remote marker entries. It uploads a marker file, downloads every listed archive, then
 * removes the marker. A "_Global_" archive replaces the tables, a "_Histo" archive replaces only
 * rows flagged ISNOTINVOICED_ND2 = '1', and "_inc_" archives are merged in sorted order.
 * deleteOldRecords then prunes rows older than computeStartDate, the remote files are removed, and
 * the import date and latest archive timestamp go to shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Progress task whose buildResult returns an empty string on success or a localized error message
 * on failure. Along the way it publishes arrays of a status text and, usually, a progress
 * percentage.
 */
public final class MobileStatImportTask extends ProgressTaskBase
{
    /**
     * One importer is reused for all three import passes. Its target is swapped to a CsvCache only
     * during the "_Histo" pass.
     */
    public final CsvImporter csvImporter;
    public final SQLiteDatabase database;
    /**
     * Each entry serves as both a table name and the base name of the CSV file expected in
     * folderPath, for example "<table>.csv".
     */
    public final String[] tableNames;
    public final SharedPreferences prefs;
    public final SessionManager settings;
    /**
     * Running percentage shown to the user. It grows by step per phase and is reset to 0 at the
     * start of buildResult.
     */
    public int progress;
    /**
     * Local directory that receives downloads and unzipped CSVs. It is set inside buildResult, so
     * it is null before that runs.
     */
    public String folderPath;
    /**
     * Stays null unless findLatestDate parses at least one "_Global_" or "_inc_" name.
     * saveLastDate writes nothing while it is null.
     */
    public String latestDate = null;

    public MobileStatImportTask(Context context) {
        super(context);
        this.database = DatabaseProvider.getDatabase(context);
        this.csvImporter = new CsvImporter(5);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this._myContext);
        this.settings = SessionManager.getInstance(this._myContext);
        this.tableNames = this._myContext.getResources().getStringArray(2130903081);
    }

    // Lets helper classes outside AsyncTask's package publish progress for this task
    public static void reportProgress(final MobileStatImportTask task, final String[] progressArgs) {
        task.publishProgress(progressArgs);
    }

    /**
     * Returns the oldest date, as yyyy-MM-dd, that the configured period count still covers.
     * periodType must be non-null because it is upper-cased before comparing. When a date parse
     * fails, the exception is swallowed and that Calendar keeps the current date.
     */
    public static String computeStartDate(final SessionManager settings, final Context context) {
        final String periodType = settings.settings.periodType;
        final int periodCount = settings.settings.periodCount;
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        int yearSpan;
        // Only DAY_OF_MONTH and MONTH are changed, so the year stays the current one.
        if (context.getString(2132017386).equals(periodType.toUpperCase())) {
            // January 1 of the current year.
            start.set(Calendar.DAY_OF_MONTH, 1);
            start.set(Calendar.MONTH, Calendar.JANUARY);
            yearSpan = 1;
        } else if (context.getString(2132018038).equals(periodType.toUpperCase())) {
            try {
                // Accounting dates are expected as yyyy-MM-dd.
                start.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(settings.accountingBeginDate));
            } catch (ParseException ex) {
            }
            try {
                end.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(settings.accountingEndDate));
            } catch (ParseException ex2) {
            }
            // yearSpan is the length of one period in years. For example, 2019-07-01 to 2021-06-30
            // gives 2, and with periodCount 2 the start moves back to 2017-07-01. Begin and end in
            // the same year would give 0, which is forced to 1 so the shift still moves whole
            // years.
            yearSpan = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
            if (yearSpan == 0) {
                yearSpan = 1;
            }
        } else {
            // When none of the three resource strings matches, start stays at today and only the
            // year shift below applies.
            if (context.getString(2132018037).equals(periodType.toUpperCase())) {
                // fiscalStartDayMonth is read as "day-month". For example, "01-04" with fiscal
                // year 2023 builds "2023-04-01". A value without a "-" makes split[1] throw.
                final String[] split = settings.settings.fiscalStartDayMonth.split("-");
                final String day = split[0];
                final String month = split[1];
                final String endDate = StatisticsFilterFragment.computeFiscalYear(settings, context) + "-" + month + "-" + day;
                try {
                    start.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(endDate));
                } catch (ParseException ex3) {
                }
            }
            yearSpan = 1;
        }
        // For example, periodCount 3 and span 1 move back 2 years: 2020-01-01
        // becomes 2018-01-01. A periodCount of 1 keeps the current period.
        start.set(Calendar.YEAR, start.get(Calendar.YEAR) - (periodCount - 1) * yearSpan);
        return new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
    }

    /**
     * Sorts the list in place with TimestampComparator, handing it a yyyyMMddHHmmss parser that
     * matches the timestamps inside the archive names.
     */
    public static void sortByTimestamp(final ArrayList list) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Collections.sort(list, new TimestampComparator(sdf));
    }

    @Override
    public final int getProgressTotal() {
        return 0;
    }

    @Override
    public final String buildResult()
    {
        EventLogger2.log(this._myContext, "ThreadImportMobilStat", "", "D\u00e9but d'import de donn\u00e9es", this.settings.currentUser);
        int step = 0;
        this.progress = 0;
        final ArchiveReader zipManager = new ArchiveReader(15);
        try {
            // The first message carries the start time and resets the displayed progress to 0.
            this.publishProgress(new String[] { this._myContext.getString(2132019860) + " " + DateUtils.now(), "0" });
            this.publishProgress(new String[] { this._myContext.getString(2132019884), Integer.toString(this.progress) });
            final ExportSession session = ExportHelper.loadFtpSettings(this._myContext, true);
            // The remote folder path ends with the session's terminalId, so each terminal reads
            // only its own folder. The CSV subfolder below is appended to that path.
            final String pathDbMobileImportExport = this._myContext.getString(2132017568)+this._myContext.getString(2132017567)+session.terminalId;
            final String pathDbMobileImportExportCsv = pathDbMobileImportExport + this._myContext.getString(2132017555);
            this.folderPath = this.settings.getAppDirectory(this._myContext);
            try {
                // Each remote call wraps its failure in a new Exception with a localized prefix
                // and the cause's message. The outer catch turns that into the returned error
                // text.
                zipManager.applySettings(session, this._myContext);
            }
            catch (Exception ex) {
                throw new Exception(this._myContext.getString(2132019948) + " : " + StringUtils2.errorMessage(ex));
            }
            try {
                zipManager.changeWorkingDirectory(pathDbMobileImportExport);
            }
            catch (Exception ex) {
                throw new Exception(this._myContext.getString(2132019947) + " " + pathDbMobileImportExport + " : " + StringUtils2.errorMessage(ex));
            }
            final ArrayList<String> csvFiles = zipManager.listFileNames(pathDbMobileImportExportCsv);
            final int size = csvFiles.size();
            // With no files listed, the whole import is skipped. step stays 0, and the final
            // message still reports 100.
            if (size != 0) {
                // Each file costs two steps (unzip and import), plus three fixed steps. For
                // example, 4 files give 11 steps and step = 100 / 11 = 9 by integer division. From
                // 49 files on, stepCount exceeds 100 and step becomes 0.
                final int stepCount = size * 2 + 3;
                boolean hasGlobalFile = false;
                boolean hasHistoFile = false;
                String globalFileName = "";
                String histoFileName = "";
                step = 100 / stepCount;
                // The latest archive timestamp is computed now but written to preferences only by
                // saveLastDate after every phase has succeeded.
                this.findLatestDate(csvFiles);
                this.progress += step;
                this.publishProgress(new String[] { this._myContext.getString(2132019944), Integer.toString(this.progress) });
                final boolean importLocked;
                try {
                    importLocked = zipManager.directoryExists(this._myContext.getString(2132022049), pathDbMobileImportExport);
                }
                catch (Exception ex) {
                    throw new Exception(this._myContext.getString(2132018521) + " : " + StringUtils2.errorMessage(ex));
                }
                // If the first marker entry exists remotely, a preference flag is set to true
                // (written only when not already true) and the import aborts before anything is
                // downloaded.
                if (importLocked) {
                    if (!prefs.getBoolean(this._myContext.getString(2132020840), false)) {
                        final SharedPreferences.Editor edit = this.prefs.edit();
                        edit.putBoolean(this._myContext.getString(2132020840), true);
                        edit.apply();
                    }
                    throw new Exception(this._myContext.getString(2132018521));
                }
                final boolean nodeIsActive;
                try {
                    nodeIsActive = zipManager.directoryExists(this._myContext.getString(2132018525), pathDbMobileImportExport);
                }
                catch (Exception ex2) {
                    throw new Exception(this._myContext.getString(2132018087) + " : " + StringUtils2.errorMessage(ex2));
                }
                // If the second marker entry exists, the import also aborts before uploading its
                // own marker.
                if (nodeIsActive) {
                    throw new Exception(this._myContext.getString(2132018087));
                }
                final String nodePath = this._myContext.getString(2132018577);
                final String extractNode = this.settings.getExportDirectory(this._myContext);
                // An empty local file is created in the export directory and uploaded under the
                // same name into the remote folder. It stays there during the downloads.
                FileUtils.createEmptyFileIn(extractNode, nodePath);
                try {
                    zipManager.uploadFile(extractNode.concat(nodePath), nodePath, pathDbMobileImportExport, null);
                }
                catch (Exception ex3) {
                    throw new Exception(this._myContext.getString(2132017414) + " : " + StringUtils2.errorMessage(ex3));
                }
                this.publishProgress(new String[] { this._myContext.getString(2132019854), Integer.toString(this.progress) });
                // The uploaded marker file is removed again whatever the outcome of the downloads
                try {
                    // Files download into folderPath under their remote names. A failed download
                    // stops the loop, and the finally block still deletes the uploaded marker.
                    for (final String s : csvFiles) {
                        final String csvPath = pathDbMobileImportExportCsv+"/" + s;
                        try {
                            zipManager.downloadFile(csvPath, this.folderPath, s, new CsvImporter(this, 24));
                            // "_Global_" is checked first, so a name containing both tags counts
                            // as global. If several global or histo files exist, the last one in
                            // listing order is the one used.
                            if (s.contains("_Global_")) {
                                globalFileName = s;
                                hasGlobalFile = true;
                            }
                            else if (s.contains("_Histo")) {
                                histoFileName = s;
                                hasHistoFile = true;
                            }
                        }
                        catch (Exception ex4) {
                            throw new Exception(this._myContext.getString(2132019951) + " : " + StringUtils2.errorMessage(ex4));
                        }
                    }
                }
                finally {
                    ExportHelper.deleteRemoteFile(this._myContext, zipManager, nodePath, pathDbMobileImportExport);
                }
                try {
                    zipManager.enablePassiveMode();
                }
                catch (Exception ex5) {
                    throw new Exception(this._myContext.getString(2132019946) + " : " + StringUtils2.errorMessage(ex5));
                }
                // Progress is published only after the marker has been deleted and the downloads
                // are finished.
                this.progress += step;
                this.publishProgress(new String[] { this._myContext.getString(2132019924), Integer.toString(this.progress) });
                final String importLabel = this._myContext.getString(2132020000) + " ";
                final String importSuffix = this._myContext.getString(2132020003);
                // The fields are copied to locals once, and every import pass below uses these
                // copies.
                final SQLiteDatabase database = this.database;
                final CsvImporter csvImporter = this.csvImporter;
                final String[] tableNames = this.tableNames;
                if (hasGlobalFile) {
                    this.publishProgress(new String[] { this._myContext.getString(2132019872), "" });
                    // Unzipping extracts the per-table CSVs into folderPath. A false result aborts
                    // with a localized message.
                    if (!ZipUtils.unzip(this.folderPath + globalFileName, this.folderPath)) {
                        throw new Exception(this._myContext.getString(2132019962));
                    }
                    this.progress += step;
                    this.publishProgress(new String[] { this._myContext.getString(2132019940), Integer.toString(this.progress) });
                    this.publishProgress(new String[] { this._myContext.getString(2132019853), "" });
                    // The global archive is a full reload: every listed table is emptied before
                    // its CSV is imported.
                    StringUtils2.clearTables(database, tableNames);
                    this.publishProgress(new String[] { this._myContext.getString(2132019923), Integer.toString(this.progress) });
                    this.publishProgress(new String[] { this._myContext.getString(2132019861), "" });
                    for (int length = tableNames.length, i = 0; i < length; ++i) {
                        final String tableName = tableNames[i];
                        this.publishProgress(new String[] { importLabel + tableName + importSuffix, "" });
                        csvImporter.importCsv(this._myContext, this.folderPath + tableName + ".csv", tableName, database);
                        // Each CSV is deleted right after import, so the next archive's extraction
                        // starts without leftover files of the same name.
                        FileUtils.deleteFile(this._myContext, this.folderPath, tableName + ".csv");
                        this.publishProgress(new String[] { importLabel + tableName + ": OK !", Integer.toString(this.progress) });
                    }
                    this.progress += step;
                    this.publishProgress(new String[] { this._myContext.getString(2132019932), Integer.toString(this.progress) });
                }
                if (hasHistoFile) {
                    // The histo pass imports through a fresh CsvCache target. It is cleared at the
                    // end of the block so the incremental pass does not use it.
                    csvImporter.target = new CsvCache(13);
                    this.publishProgress(new String[] { this._myContext.getString(2132019873), "" });
                    if (!ZipUtils.unzip(this.folderPath + histoFileName, this.folderPath)) {
                        throw new Exception(this._myContext.getString(2132019962));
                    }
                    this.progress += step;
                    this.publishProgress(new String[] { this._myContext.getString(2132019940), Integer.toString(this.progress) });
                    this.publishProgress(new String[] { this._myContext.getString(2132019851), "" });
                    for (int length = tableNames.length, i = 0; i < length; ++i) {
                        // Unlike the global pass, only rows flagged ISNOTINVOICED_ND2 = '1' are
                        // removed before re-import, so other rows stay in place.
                        final String sql = " Delete from " + tableNames[i] + " Where ISNOTINVOICED_ND2 = '1' ";
                        DatabaseProvider.execSql(this._myContext, sql);
                    }
                    this.publishProgress(new String[] { this._myContext.getString(2132019921), Integer.toString(this.progress) });
                    this.publishProgress(new String[] { this._myContext.getString(2132019861), "" });
                    for (int length = tableNames.length, i = 0; i < length; ++i) {
                        final String tableName = tableNames[i];
                        this.publishProgress(new String[] { importLabel + tableName + importSuffix, "" });
                        csvImporter.importCsv(this._myContext, this.folderPath + tableName + ".csv", tableName, database);
                        FileUtils.deleteFile(this._myContext, this.folderPath, tableName + ".csv");
                        this.publishProgress(new String[] { importLabel + tableName + ": OK !", Integer.toString(this.progress) });
                    }
                    this.progress += step;
                    this.publishProgress(new String[] { this._myContext.getString(2132019932), Integer.toString(this.progress) });
                    csvImporter.target = null;
                }
                this.publishProgress(new String[] { this._myContext.getString(2132019874), "" });
                // Sorting happens before the incremental pass so "_inc_" archives are applied in
                // the comparator's order. Each archive's rows then build on the ones before it.
                sortByTimestamp(csvFiles);
                // Files without "_inc_" were already handled above and are skipped here.
                for (final String incFile : csvFiles) {
                    if (!incFile.contains("_inc_")) {
                        continue;
                    }
                    if (!ZipUtils.unzip(this.folderPath + incFile, this.folderPath)) {
                        throw new Exception(this._myContext.getString(2132019962));
                    }
                    this.progress += step;
                    this.publishProgress(new String[] { this._myContext.getString(2132019940), Integer.toString(this.progress) });
                    this.publishProgress(new String[] { this._myContext.getString(2132019862), "" });
                    for (int length = tableNames.length, i = 0; i < length; ++i) {
                        final String tableName = tableNames[i];
                        this.publishProgress(new String[] { importLabel + tableName + importSuffix, "" });
                        // Incremental archives go through importIncrementalCsv, and no table is
                        // cleared beforehand.
                        csvImporter.importIncrementalCsv(this._myContext, this.folderPath + tableName + ".csv", tableName, database);
                        FileUtils.deleteFile(this._myContext, this.folderPath, tableName + ".csv");
                        this.publishProgress(new String[] { importLabel + tableName + ": OK !", Integer.toString(this.progress) });
                    }
                    this.progress += step;
                    this.publishProgress(new String[] { this._myContext.getString(2132019932), Integer.toString(this.progress) });
                }
                this.publishProgress(new String[] { this._myContext.getString(2132020035), Integer.toString(this.progress) });
                // Pruning runs after every import, so rows just imported that fall before the
                // start date are removed as well.
                this.deleteOldRecords();
                ++this.progress;
                this.publishProgress(new String[] { this._myContext.getString(2132020034), Integer.toString(this.progress) });
                try {
                    // Session settings are applied again before the remote cleanup that follows.
                    zipManager.applySettings(session, this._myContext);
                }
                catch (Exception ex6) {
                    throw new Exception(this._myContext.getString(2132019948) + " : " + StringUtils2.errorMessage(ex6));
                }
                try {
                    final Iterator<String> iterator3 = csvFiles.iterator();
                    while (iterator3.hasNext()) {
                        // Every listed file in the CSV folder is removed, whatever its type. This
                        // happens only after a successful import, so a failure earlier leaves the
                        // remote files for the next run.
                        zipManager.removeDirectory(iterator3.next(), pathDbMobileImportExportCsv);
                    }
                }
                catch (Exception ex7) {
                    throw new Exception(this._myContext.getString(2132019950) + " : " + StringUtils2.errorMessage(ex7));
                }
                ++this.progress;
            }
            else {
                // This message has no progress element, unlike the others.
                this.publishProgress(new String[] { this._myContext.getString(2132017867) });
            }
            final String importDate = DateUtils.now();
            this.progress += step;
            this.publishProgress(new String[] { this._myContext.getString(2132019929) + " " + importDate, Integer.toString(100) });
            final SharedPreferences.Editor edit2 = this.prefs.edit();
            // The import date is stored only on success. The catch block below leaves the stored
            // value unchanged.
            edit2.putString(this._myContext.getString(2132021133), importDate);
            edit2.apply();
            this.saveLastDate();
            try {
                zipManager.enablePassiveMode();
            }
            catch (Exception ex8) {
                throw new Exception(this._myContext.getString(2132019946) + " : " + StringUtils2.errorMessage(ex8));
            }
            EventLogger2.log(this._myContext, "ThreadImportMobilStat", "", "Fin d'import de donn\u00e9es avec succ\u00e8s", this.settings.currentUser);
            return "";
        }
        catch (Exception ex9) {
            // Passive mode is disabled only while still connected, and any error from that call is
            // ignored so the original failure is the one reported.
            if (zipManager.isConnected()) {
                try {
                    zipManager.disablePassiveMode();
                }
                catch (Exception ex10) {}
            }
            final String message = SqlBuilder.buildErrorMessage(this._myContext, 2132018071, new StringBuilder(), " ", ex9);
            EventLogger2.log(this._myContext, "ThreadImportMobilStat", "ERROR", StringUtils2.errorDetails(ex9), this.settings.currentUser);
            // The error message is returned instead of thrown, so the caller tells success from
            // failure by an empty versus non-empty result.
            return message;
        }
    }

    /**
     * Removes statistics rows whose invoice modification date or order update date is before
     * computeStartDate. Dates are compared as text, which orders correctly when the stored values
     * begin with a yyyy-MM-dd date.
     */
    public final void deleteOldRecords() {
        final String computeStartDate = computeStartDate(this.settings, this._myContext);
        // Dependent tables are pruned first: documents, then document-orders, delivery orders,
        // order lines and invoices. Each of these subqueries finds old rows by joining through
        // MSTAT_ORDERS, so the orders must still exist at that point.
        String sql = SqlBuilder.concat(" DELETE FROM MSTAT_DOCUMENT WHERE DOCNODOCUMENT IN \n (SELECT DOCNODOCUMENT FROM MSTAT_DOCUMENT \n LEFT JOIN MSTAT_DOCUMENTORDERS ON MSTAT_DOCUMENTORDERS.DORNODOCUMENT = MSTAT_DOCUMENT.DOCNODOCUMENT \n LEFT JOIN MSTAT_ORDERS ON MSTAT_ORDERS.ORDNOORDER = MSTAT_DOCUMENTORDERS.DORNOORDER \n LEFT JOIN MSTAT_INVOICE ON MSTAT_ORDERS.ORDINVOICED = MSTAT_INVOICE.INVNOINVOICE \n WHERE INVLASTMODIFDATE < '", computeStartDate, "' OR ORDLASTUPDATE < '", computeStartDate, "')");
        DatabaseProvider.execSql(this._myContext, sql);
        final StringBuilder sb = new StringBuilder(" DELETE FROM MSTAT_DOCUMENTORDERS WHERE DORNODOCUMENT IN \n (SELECT DORNODOCUMENT FROM MSTAT_DOCUMENTORDERS \n LEFT JOIN MSTAT_ORDERS ON MSTAT_ORDERS.ORDNOORDER = MSTAT_DOCUMENTORDERS.DORNOORDER \n LEFT JOIN MSTAT_INVOICE ON MSTAT_ORDERS.ORDINVOICED = MSTAT_INVOICE.INVNOINVOICE \n WHERE INVLASTMODIFDATE < '");
        sb.append(computeStartDate);
        sb.append("' OR ORDLASTUPDATE < '");
        String sql2 = SqlBuilder.appendAndBuild(computeStartDate, "')", sb);
        DatabaseProvider.execSql(this._myContext, sql2);
        final StringBuilder sb2 = new StringBuilder(" DELETE FROM MSTAT_DELIVERYORDER WHERE DEONOORDER IN \n (SELECT DEONOORDER FROM MSTAT_DELIVERYORDER \n LEFT JOIN MSTAT_ORDERS ON MSTAT_ORDERS.ORDNOORDER = MSTAT_DELIVERYORDER.DEONOORDER \n LEFT JOIN MSTAT_INVOICE ON MSTAT_ORDERS.ORDINVOICED = MSTAT_INVOICE.INVNOINVOICE \n WHERE INVLASTMODIFDATE < '");
        sb2.append(computeStartDate);
        sb2.append("' OR ORDLASTUPDATE < '");
        String sql3 = SqlBuilder.appendAndBuild(computeStartDate, "')", sb2);
        DatabaseProvider.execSql(this._myContext, sql3);
        final StringBuilder sb3 = new StringBuilder(" DELETE FROM MSTAT_ORDERLINE WHERE ODLNOORDERLINE IN \n (SELECT ODLNOORDERLINE FROM MSTAT_ORDERLINE \n LEFT JOIN MSTAT_ORDERS ON MSTAT_ORDERS.ORDNOORDER = MSTAT_ORDERLINE.ODLNOORDER \n LEFT JOIN MSTAT_INVOICE ON MSTAT_ORDERS.ORDINVOICED = MSTAT_INVOICE.INVNOINVOICE \n WHERE INVLASTMODIFDATE < '");
        sb3.append(computeStartDate);
        sb3.append("' OR ORDLASTUPDATE < '");
        String sql4 = SqlBuilder.appendAndBuild(computeStartDate, "')", sb3);
        DatabaseProvider.execSql(this._myContext, sql4);
        // An invoice goes when its own modification date is old or when any linked order's last
        // update is old.
        final StringBuilder sb4 = new StringBuilder(" DELETE FROM MSTAT_INVOICE WHERE INVNOINVOICE IN \n (SELECT INVNOINVOICE FROM MSTAT_INVOICE \n LEFT JOIN MSTAT_ORDERS ON MSTAT_ORDERS.ORDINVOICED = MSTAT_INVOICE.INVNOINVOICE \n WHERE INVLASTMODIFDATE < '");
        sb4.append(computeStartDate);
        sb4.append("' OR ORDLASTUPDATE < '");
        String sql5 = SqlBuilder.appendAndBuild(computeStartDate, "')", sb4);
        DatabaseProvider.execSql(this._myContext, sql5);
        // Orders are deleted last, by their own last-update date only, once nothing else needs
        // them for the joins above.
        final StringBuilder sb5 = new StringBuilder(" DELETE FROM MSTAT_ORDERS \n ");
        sb5.append("WHERE ORDLASTUPDATE < '");
        sb5.append(computeStartDate);
        sb5.append("'");
        String sql6 = sb5.toString();
        DatabaseProvider.execSql(this._myContext, sql6);
    }

    public final void saveLastDate() {
        // The setting is read from a fresh SessionManager.getInstance call. Nothing is written
        // when statistics are disabled or no archive timestamp was found.
        if (SessionManager.getInstance(this._myContext).moduleAccess.statParams.enabled && this.latestDate != null) {
            final SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString(this._myContext.getString(2132021131), this.latestDate);
            edit.apply();
        }
    }

    /**
     * Finds the newest timestamp among "_Global_" and "_inc_" names and keeps it in latestDate as
     * dd/MM/yyyy HH:mm:ss. A parse failure on any name ends the scan and leaves latestDate
     * unchanged.
     */
    public final void findLatestDate(final ArrayList list) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        final DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            final Iterator iterator = list.iterator();
            Date latest = null;
            while (iterator.hasNext()) {
                final String fileName = (String) iterator.next();
                if (!fileName.contains("_Global_") && !fileName.contains("_inc_")) {
                    continue;
                }
                // File names end with a yyyyMMddHHmmss timestamp followed by a 4-character extension
                final int length = fileName.length();
                // For example, "X_inc_20230115093000.zip" has length 24, so substring(6, 20) gives
                // "20230115093000". That yields latestDate "15/01/2023 09:30:00". A name shorter
                // than 18 characters throws StringIndexOutOfBoundsException, which escapes this
                // catch and fails buildResult.
                final Date date = dateFormat.parse(fileName.substring(length - 18, length - 4));
                // Only a strictly later date replaces the current maximum, so among equal
                // timestamps the first one found is kept.
                if (latest != null && !date.after(latest)) {
                    continue;
                }
                latest = date;
            }
            if (latest != null) {
                this.latestDate = dateFormat2.format(latest);
            }
        }
        catch (ParseException ex) {
        }
    }

    @Override
    public final void onPostExecute(final String s) {
        super.onPostExecute(s);
    }
}
