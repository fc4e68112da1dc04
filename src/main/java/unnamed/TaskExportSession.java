/*
 * Declares the columns of two data sets, the tasks to send and the current task's attachments, and
 * marks which columns are exported. The constructor loads no rows: getTaskCount and buildFileList
 * read whatever rows the data sets hold when called. After a send, markExported flags the sent
 * tasks in TASKS and finish flags the attachments in DOCUMENTTASKS, each writing a log record
 * through BaseFormatter.record. close releases both data sets.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The data of the task export (TaskExportTask), after the framework's DM_ThreadExportTasks: the
 * unsent tasks (the columns it writes; editable false is a column not exported), the current
 * task's attachments not yet exported, the attachments' scaled copies, and the sent flags.
 */
public final class TaskExportSession extends DatabaseHelper {
    public final ClientDataSet tasks;
    public final ClientDataSet documents;

    public TaskExportSession(Context context) {
        super(context);
        tasks = new ClientDataSet(context);
        // The third argument of add is the exported flag. For TASISNOTTASKSENT, for example,
        // ColumnDef is built with false, but add then sets editable to true, so the column is
        // exported.
        add(tasks, new ColumnDef("TASDONE", ColumnType.dtfInteger), true);
        add(tasks, new ColumnDef("TASISSYNCGCAL", ColumnType.dtfInteger), true);
        add(tasks, new ColumnDef("TASNOTASKS", ColumnType.dtfInteger), false);
        add(tasks, new ColumnDef("TASNOTASKS_ORIGIN", ColumnType.dtfInteger), true);
        add(tasks, new ColumnDef("TASSUBJECT", ColumnType.dtfString), true);
        add(tasks, new ColumnDef("TASTEXT", ColumnType.dtfString), true);
        add(tasks, new ColumnDef("TASISNOTTASKSENT", ColumnType.dtfInteger, false), true);
        add(tasks, new ColumnDef("TASENDDATE", ColumnType.dtfDate), true);
        add(tasks, new ColumnDef("TASBEGINDATE", ColumnType.dtfDate), true);
        add(tasks, new ColumnDef("TASDATEE", ColumnType.dtfDate, false), true);
        add(tasks, new ColumnDef("TASDATEL", ColumnType.dtfDate, false), true);
        add(tasks, new ColumnDef("TASUSER", ColumnType.dtfString), true);
        add(tasks, new ColumnDef("TASCREATOR", ColumnType.dtfString, false), true);
        add(tasks, new ColumnDef("TASORIGIN", ColumnType.dtfString), true);
        add(tasks, new ColumnDef("TASNOCUSTOMER", ColumnType.dtfInteger, false), true);
        add(tasks, new ColumnDef("TASBEGINHOUR", ColumnType.dtfString), true);
        add(tasks, new ColumnDef("CUSTUMERLONGNAME", ColumnType.dtfString), true);
        add(tasks, new ColumnDef("CUSNOCUSTOMER", ColumnType.dtfInteger, false), true);
        add(tasks, new ColumnDef("TASIDGOOGLETASK", ColumnType.dtfString, false), true);
        add(tasks, new ColumnDef("TASIDGOOGLELIST", ColumnType.dtfString, false), true);
        add(tasks, new ColumnDef("TASNOSUPPLIER", ColumnType.dtfInteger), false);
        add(tasks, new ColumnDef("TASK_PARSYNCGCAL", ColumnType.dtfInteger, false), false);
        add(tasks, new ColumnDef("TASPRIORITY", ColumnType.dtfInteger), true);
        add(tasks, new ColumnDef("TASTYPE", ColumnType.dtfString), true);
        add(tasks, new ColumnDef("TASSTATUSCODE", ColumnType.dtfString), true);
        add(tasks, new ColumnDef("TaskDesignationNature", ColumnType.dtfString), false);
        add(tasks, new ColumnDef("TaskDesignationStatus", ColumnType.dtfString), false);
        add(tasks, new ColumnDef("TASK_PARCOLOR", ColumnType.dtfInteger), false);

        documents = new ClientDataSet(context);
        add(documents, new ColumnDef("DOCNOMFICHIER", ColumnType.dtfString), true);
        add(documents, new ColumnDef("DOCCATEGORYFILES", ColumnType.dtfString), true);
        add(documents, new ColumnDef("DOCREFERENCE", ColumnType.dtfString), true);
        add(documents, new ColumnDef("DOCDESCRIPTION", ColumnType.dtfString), true);
        add(documents, new ColumnDef("DOCCHEMINACCES", ColumnType.dtfString), false);
    }

    /**
     * add assigns editable after the ColumnDef is built, so this flag overrides any value the
     * constructor gave it.
     */
    private static void add(ClientDataSet table, ColumnDef column, boolean exported) {
        column.editable = exported;
        table.fields.add(column);
    }

    public final int getTaskCount() {
        return tasks.records.size();
    }

    /**
     * Scaled copies (scale given) of the current task's attachments in the backup folder; the
     * paths of the attachments missing on disk go to notFound.
     */
    public final String[] buildFileList(int scale, String scaledFolder, ArrayList<String> notFound) {
        ArrayList<String> paths = new ArrayList<>();
        // The cursor goes back to the first row so that every attachment is visited, wherever an
        // earlier read left it.
        documents.moveTo(0);
        while (!documents.isAfterLast()) {
            // The folder and the file name are joined with no separator, so DOCCHEMINACCES must
            // end with one. The same holds for scaledFolder below.
            String path = documents.getField("DOCCHEMINACCES").asString() + documents.getField("DOCNOMFICHIER").asString();
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                String name = Utils.getFileNameWithoutExtension(path);
                Utils.storeResizedImageWithScale(path, scaledFolder, name, scale, 90);
                // The returned path is the scaled copy in scaledFolder, not the original, because
                // the send uses the copies.
                paths.add(scaledFolder + name + Utils.getFileExtension(path));
            } else {
                // notFound is the caller's list: paths are appended to it and it is never cleared.
                // A missing file is left out of the returned array, so the array can be shorter
                // than the document count.
                notFound.add(path);
            }
            documents.moveNext();
        }
        // With no document rows the loop never runs and an empty array is returned.
        return paths.toArray(new String[0]);
    }

    /** The exported tasks are marked sent. */
    public final void markExported(ArrayList<Integer> taskNumbers) {
        // One update and one log record are made per task number. An empty list changes nothing.
        for (Integer taskNumber : taskNumbers) {
            ContentValues values = new ContentValues();
            values.put("TASISNOTTASKSENT", 0);
            // TASISNOTTASKSENT set to 0 is what marks the task as sent.
            DatabaseProvider.getDatabase(context).update("TASKS", values, "TASNOTASKS = ?", new String[]{String.valueOf(taskNumber)});
            BaseFormatter.record(context, "TASKS", String.valueOf(taskNumber), context.getString(R.string.Export_LogsDbFileUpdate),
                    SessionManager.getInstance(context).currentUser.name);
        }
    }

    /** Every attachment not yet exported is marked exported. */
    public final void finish() {
        ContentValues values = new ContentValues();
        values.put("DORISEXPORTED", 1);
        // The WHERE clause matches every unexported row of DOCUMENTTASKS, not only the rows of the
        // current task held in documents.
        DatabaseProvider.getDatabase(context).update("DOCUMENTTASKS", values, "DORISEXPORTED = ?", new String[]{"0"});
        // A single log record, with key "1", stands for the whole update, however many rows it
        // changed.
        BaseFormatter.record(context, "DOCUMENTTASKS", "1", context.getString(R.string.Export_LogsDbFileUpdate),
                SessionManager.getInstance(context).currentUser.name);
    }

    @Override
    public final void close() {
        // Both data sets are closed here.
        tasks.close();
        documents.close();
    }
}
