/*
 * Exports pending tasks as a background progress task. The constructor builds and opens a query
 * over TASKS, joined to customer, note-code and status tables, limited to rows with
 * TASISNOTTASKSENT=1 and optionally to the given task numbers. buildResult walks that cursor. For
 * each task it exports, zips and emails the linked customer if still flagged CUSNEEDEXPORT, clears
 * that flag, appends the task row and its unexported documents to one shared CSV, and collects
 * attachment paths. It then zips the CSV with the attachments, emails the archive, deletes the
 * local files and marks the tasks exported; onPostExecute releases the session.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public final class TaskExportTask extends ProgressTaskBase {
    /**
     * Holds the tasks and documents datasets used by the constructor and buildResult; released in
     * onPostExecute, so it must not be used after the task finishes.
     */
    public final TaskExportSession session;

    public TaskExportTask(Context c, ArrayList<String> notes) {
        super(c, ProgressMode.PROGRESS_OFF);
        this.session = new TaskExportSession(this._myContext);
        String filter = "";
        // A null or empty list leaves filter empty, so every task with TASISNOTTASKSENT=1 is
        // selected.
        if (notes != null && notes.size() != 0) {
            StringBuilder sb = ColumnRegistry.newBuilder("(");
            for(int i = 0; i < notes.size(); ++i) {
                String note = notes.get(i);
                // Each number gets a trailing comma, e.g. ["4","7"] builds "(4,7," before the last
                // comma is removed. The values go straight into the SQL text, so they are expected
                // to be plain task numbers.
                String filtreAli = note + ",";
                sb.append(filtreAli);
            }
            // Already guaranteed by the outer check, so the trailing comma is always removed.
            if (notes.size() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // With the example above this gives " AND TASNOTASKS IN (4,7)", which extends the
            // WHERE clause.
            filter = " AND TASNOTASKS IN " + sb.append(")");
        }
        String sNC = this.session.context.getString(R.string.label_not_categorize);
        // Tasks whose type is an empty string get the localized not-categorized label. Otherwise
        // the label is the note-code designation followed by its code in parentheses.
        StringBuilder sb2 = SqlBuilder.startQuery("SELECT *,  CASE TASTYPE WHEN NULL THEN '", sNC, "' WHEN '' THEN '", sNC,
                "' ELSE PARDESIGNATION ||' ('|| PARCODEPARAM || ')'  END AS TaskDesignationNature, CASE TASSTATUSCODE WHEN NULL THEN '");
        // The same labelling is applied to the status. Customers are left-joined so tasks without
        // a customer still appear, and coalesce keeps a missing name part from blanking the whole
        // long name.
        ColumnRegistry.appendAll(sb2, sNC, "' WHEN '' THEN '", sNC,
                "' ELSE TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')'  END AS TaskDesignationStatus,TASIDGOOGLETASK,TASIDGOOGLELIST,TASISSYNCGCAL,PARSYNCGCAL as TASK_PARSYNCGCAL,PARCOLOR as TASK_PARCOLOR, CUSNOCUSTOMER, CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME  FROM TASKS  LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM LEFT JOIN TASKSTATUS ON TASKS.TASSTATUSCODE = TASKSTATUS.TSTCODEPARAM WHERE TASISNOTTASKSENT=1");
        // The filter must be appended before ORDER BY because it continues the WHERE clause.
        String selectSql = sb2.append(filter).toString().concat(" ORDER BY CUSTUMERLONGNAME");

        // Opened here rather than in buildResult so getProgressTotal can count the rows before the
        // work starts.
        this.session.tasks.open(selectSql);
    }

    public static void publishPercent(TaskExportTask task, float value) {
        // Only the fourth slot carries the value; the other three are empty strings.
        task.publishProgress(new String[] {"", "", "", String.valueOf(value)});
    }

    public static void publishValues(TaskExportTask task, String[] values) {
        task.publishProgress(values);
    }

    @Override
    public final int getProgressTotal() {
        // One step per task plus nine fixed steps. The step counter starts at 2, grows by one per
        // task, and the last message uses step + 7. For example, with 5 tasks step ends at 7 and
        // the final index is 14, matching 5 + 9.
        int ret = session.getTaskCount() + 9;
        return ret;
    }

    @Override
    public final String buildResult() {
        String result = "";
        SessionManager sessionManager = SessionManager.getInstance(_myContext);
        try {
            ExportSession exportSession = ExportHelper.loadFtpSettings(_myContext, true);
            // Up to three attempts for each send made with this session, both per customer and for
            // the final archive.
            exportSession.maxAttempts = 3;
            ExportHelper.ensureTerminalFileAbsent(exportSession, _myContext);
            EventLogger2.log(_myContext, "ThreadExportDataTasks", "", "Début d'export des tâches", sessionManager.currentUser);
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Context c = _myContext;

            if (session.getTaskCount() == 0) {
                // An empty selection still reports the full total and returns "", the same value
                // as a successful run.
                publishProgress(new String[] {c.getString(R.string.error_export_empty), Integer.toString(getProgressTotal())});
                return "";
            }

            ExportHelper.ensureTerminalFileAbsent(exportSession, c);
            publishProgress(new String[] {_myContext.getString(R.string.info_preparation_export) + " " + format.format(new Date()), Integer.toString(1)});

            String folderPathName = sessionManager.getExportDirectory(_myContext);
            // The send's marker and folders are the framework's (ThreadExportDataTasks): the export marker, Customers, Tasks.
            String mailText = _myContext.getString(R.string.Export_TasksDirectory);
            // A single stamp for the whole run, so each customer archive, the task CSV and the
            // final archive of one export share the same time suffix.
            String stamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
            String s = _myContext.getString(R.string.filename_task_export_prefix) + stamp + ".csv";
            String[] attachments = new String[0];

            boolean exported = false;
            // The task CSV named s is shared by all tasks. Only the first task's write passes true
            // as the sixth exportToCsv argument; later tasks pass false.
            Boolean firstTaskExported = false;
            int step = 2;

            // Any failure while exporting the tasks is reported as an export error
            try {
                publishProgress(new String[] {_myContext.getString(R.string.info_preparation_tasks), Integer.toString(2)});
                // Rewinds the cursor; getTaskCount may already have been called on it.
                session.tasks.moveTo(0);

                while(!session.tasks.isAfterLast()) {
                    int currentTaskNumber = session.tasks.getField("TASNOTASKS").asInt();

                    EventLogger2.log(_myContext, "ThreadExportDataTasks", "", "Début export tâche N°" + currentTaskNumber, sessionManager.currentUser);

                    session.tasks.getField("TASORIGIN").asString();
                    // A task with a nonzero TASNOTASKS_ORIGIN does not export its id field.
                    boolean export = session.tasks.getField("TASNOTASKS_ORIGIN").asInt() == 0;

                    // Reset on every row so the setting from the previous task does not carry over
                    // to this one.
                    session.tasks.getField("TASNOTASKS").column.editable = export;

                    String customerNumber = session.tasks.getField("TASNOCUSTOMER").asString();

                    // Only customers still flagged for export match. After the first successful
                    // send the flag is cleared, so a customer shared by several tasks is sent once
                    // per run.
                    String where = "WHERE CUSNEEDEXPORT = 1 AND CUSNOCUSTOMER = " + customerNumber;
                    Context loop_ctx = _myContext;

                    // The store is opened and closed once per task, and closed even when a step
                    // below throws.
                    try (CustomerDeliveryStore provider = new CustomerDeliveryStore(loop_ctx, false)) {
                        ClientDataSet customerTable = provider.customerTable;
                        provider.queryCustomers(where);
                        customerTable.moveTo(0);

                        while(!customerTable.isAfterLast()) {
                            EventLogger2.log(_myContext, "ThreadExportDataTasks", "", "Début export client N°" + customerNumber, sessionManager.currentUser);

                            // Per-customer names, e.g. customer 12 gives
                            // CustomerExported_12_<stamp>.csv and the matching .zip.
                            String base = "CustomerExported_" + customerNumber + "_" + stamp;
                            String customerCsv = base + ".csv";
                            String base_steps = base + ".zip";

                            publishProgress(new String[] {_myContext.getString(R.string.info_export_client) + " : " + customerNumber, Integer.toString(step)});

                            // Any throw here or below escapes the task loop and is wrapped by the
                            // handler at the end of the loop.
                            if (!ColumnRegistry.exportToCsv(_myContext, provider.customerTable, customerCsv, true, folderPathName, true, false)) {
                                throw new Exception(_myContext.getString(R.string.error_export));
                            }

                            publishProgress(new String[] {_myContext.getString(R.string.info_export_success), Integer.toString(step)});

                            publishProgress(new String[] {_myContext.getString(R.string.info_zip_client) + " : " + customerNumber, Integer.toString(step)});

                            publishProgress(new String[] {_myContext.getString(R.string.info_zip_in_progress), Integer.toString(step)});

                            // The entry path is the folder string concatenated with the file name,
                            // so folderPathName must already end with a separator.
                            if (!ZipUtils.zipFiles(base_steps, folderPathName, new String[]{folderPathName + customerCsv})) {
                                throw new Exception(_myContext.getString(R.string.error_zip_exports));
                            }

                            publishProgress(new String[] {_myContext.getString(R.string.info_zip_success), Integer.toString(step)});

                            publishProgress(new String[] {_myContext.getString(R.string.info_email_in_progress), Integer.toString(step)});

                            try {
                                // The customer archive goes to the customer folder destination,
                                // separate from the task archive sent at the end.
                                ExportHelper.sendEmail(_myContext, Collections.singletonList(folderPathName), Collections.singletonList(base_steps), _myContext.getString(R.string.File_InProgress_Export), Collections.singletonList(_myContext.getString(R.string.FTPExportcustomerFolder)), exportSession, new ExportCallback(this, 12));
                            } catch (Exception sendError) {
                                throw new Exception(_myContext.getString(R.string.error_send_emails) + " : " + StringUtils2.describeError(sendError));
                            }

                            publishProgress(new String[] {_myContext.getString(R.string.info_email_customer_success), Integer.toString(step)});

                            DateFormat sortHeures = new SimpleDateFormat("hh:mm:ss");
                            String heure = sortHeures.format(new Date());
                            EventLogger2.log(_myContext, "CUSTOMER", customerNumber, "Export à " + heure, sessionManager.currentUser);

                            // The flag is cleared only after a successful send, so a failed send
                            // leaves the customer pending for the next run. parseInt throws on a
                            // non-numeric customer number and aborts the export.
                            String sql = SqlBuilder.concatNumber(Integer.parseInt(customerNumber), "UPDATE CUSTOMER SET CUSNEEDEXPORT = 0 WHERE CUSNOCUSTOMER = ");
                            DatabaseProvider.execute(_myContext, sql);

                            // Local copies are removed only after the send succeeded; on failure
                            // they stay in the export folder.
                            FileUtils.deleteFile(_myContext, folderPathName, customerCsv);
                            FileUtils.deleteFile(_myContext, folderPathName, base_steps);

                            customerTable.moveNext();
                        }
                    }

                    if (!firstTaskExported) {
                        exported = ColumnRegistry.exportToCsv(_myContext, session.tasks, s, true, folderPathName, true, false);
                        firstTaskExported = true;
                    } else {
                        exported = ColumnRegistry.exportToCsv(_myContext, session.tasks, s, true, folderPathName, false, false);
                    }

                    // Export documents
                    try {
                        // Only documents of the current task not yet flagged DORISEXPORTED are
                        // read.
                        String q = " SELECT DOCNOMFICHIER, DOCCATEGORYFILES, DOCCHEMINACCES, DOCREFERENCE, DOCDESCRIPTION FROM DOCUMENT " +
                                " INNER JOIN " +
                                " DOCUMENTTASKS ON " +
                                " DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT " +
                                " WHERE DORNOTASK = " + session.tasks.getField("TASNOTASKS").asInt() +
                                " AND DORISEXPORTED = 0 ORDER BY DOCCATEGORYFILES DESC ";
                        session.documents.open(q);

                        if (session.documents.records.size() != 0) {
                            // Adds all docs for this task
                            exported = ColumnRegistry.exportToCsv(_myContext, session.documents, s, false, folderPathName, false, true);
                        }

                        ArrayList<String> backupAttachments = new ArrayList<>();
                        String backupFolder = sessionManager.getBackupDirectory(_myContext);
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
                        String attachmentChoice = preferences.getString(_myContext.getString(R.string.MISSIONNAIRE_EXPORT_ATTACHED_KEY), _myContext.getString(R.string.MISSIONNAIRE_EXPORT_ATTACHED_DEFAULT));
                        // Adds documents selected for transfer
                        String[] sendingDocumentsSelected = session.buildFileList(Integer.valueOf(attachmentChoice), backupFolder, backupAttachments);
                        // Merges two lists of attachments
                        attachments = StringUtils2.concat(attachments, sendingDocumentsSelected);
                        // Advanced once per task, which keeps the final step index equal to
                        // getProgressTotal.
                        step++;

                        // backupAttachments was filled by buildFileList; here it only drives one
                        // progress message per file.
                        Iterator it2 = backupAttachments.iterator();

                        while(it2.hasNext()) {
                            String store_sav = (String) it2.next();
                            publishProgress(new String[] {_myContext.getString(R.string.info_export_file) + " " + store_sav, Integer.toString(step)});
                        }
                    } catch (Exception documentError) {
                        // The wrapped message is wrapped again by the outer handler, so the
                        // export-error prefix appears twice.
                        throw new Exception(_myContext.getString(R.string.error_export) + " : " + StringUtils2.describeError(documentError));
                    }

                    // exported holds the result of the last exportToCsv call for this task: the
                    // document write if there were documents, otherwise the task write.
                    if (!exported) {
                        throw new Exception(_myContext.getString(R.string.error_export));
                    }

                    DateFormat sdf2 = new SimpleDateFormat("hh:mm:ss");
                    String heure1 = sdf2.format(new Date());
                    EventLogger2.log(_myContext, "TASKS", String.valueOf(currentTaskNumber), "Export à " + heure1, sessionManager.currentUser);
                    // Advancing last matters: the document query above reads TASNOTASKS from the
                    // current row.
                    this.session.tasks.moveNext();
                }
            } catch (Exception taskError) {
                throw new Exception(_myContext.getString(R.string.error_export) + " : " + StringUtils2.describeError(taskError));
            }

            // Reflects only the last task's result, since earlier failures already threw inside
            // the loop.
            if (!exported) {
                throw new Exception(_myContext.getString(R.string.error_export));
            }

            publishProgress(new String[] {_myContext.getString(R.string.info_export_success), Integer.toString(step + 1)});
            publishProgress(new String[] {_myContext.getString(R.string.info_zip_in_progress), Integer.toString(step + 2)});

            String base_steps = _myContext.getString(R.string.filename_task_zip_prefix) + stamp + ".zip";
            String[] zipEntries;
            // Attachments come first and the task CSV last; with no attachments the archive holds
            // only the CSV.
            if (attachments.length != 0) {
                zipEntries = StringUtils2.concat(attachments, new String[]{folderPathName + s});
            } else {
                zipEntries = new String[]{folderPathName + s};
            }

            if (!ZipUtils.zipFiles(base_steps, folderPathName, zipEntries)) {
                throw new Exception(_myContext.getString(R.string.error_zip_exports));
            }

            publishProgress(new String[] {_myContext.getString(R.string.info_zip_success), Integer.toString(step + 3)});
            publishProgress(new String[] {_myContext.getString(R.string.info_email_in_progress), Integer.toString(step + 4)});

            try {
                // The final archive goes to the tasks destination named by mailText.
                ExportHelper.sendEmail(_myContext, Collections.singletonList(folderPathName), Collections.singletonList(base_steps), _myContext.getString(R.string.File_InProgress_Export), Collections.singletonList(mailText), exportSession, new ExportCallback(this, 12));
            } catch (Exception sendError) {
                throw new Exception(_myContext.getString(R.string.error_send_emails) + " : " + StringUtils2.describeError(sendError));
            }

            publishProgress(new String[] {_myContext.getString(R.string.info_email_success), Integer.toString(step + 5)});
            // Deleted only after a successful send.
            FileUtils.deleteFile(_myContext, folderPathName, s);
            FileUtils.deleteFile(_myContext, folderPathName, base_steps);
            publishProgress(new String[] {_myContext.getString(R.string.info_saving_export_state), Integer.toString(step + 6)});
            // Sauvegarder en base que les tâches ont été exportées
            ArrayList<Integer> loop_tasks = new ArrayList<>();
            //On recherche la liste des tâches
            this.session.tasks.moveTo(0);

            // A second pass over the same cursor collects every exported task number.
            while(!this.session.tasks.isAfterLast()) {
                loop_tasks.add(Integer.valueOf(this.session.tasks.getField("TASNOTASKS").asInt()));
                this.session.tasks.moveNext();
            }

            // Tasks are marked only after the archive was sent, so any earlier failure leaves them
            // selectable by the next run.
            this.session.markExported(loop_tasks);

            this.session.finish();
            String heure = format.format(new Date());
            publishProgress(new String[] {_myContext.getString(R.string.info_from_task_export) + " " + heure, Integer.toString(step + 7)});
            return "";

        } catch (Exception e) {
            // Failures anywhere above end here. The caller receives a formatted error message,
            // while success returns an empty string.
            result = SqlBuilder.formatError(_myContext, R.string.error_task_export, new StringBuilder(), " ", e);
            EventLogger2.log(_myContext, "ThreadExportDataTasks", "ERROR", StringUtils2.describe(e), sessionManager.currentUser);
        }

        return result;
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Released after the base class handles the result, since the session is no longer needed
        // once the task is over.
        DatabaseHelper.release(this.session);
    }
}
