package unnamed;

import android.content.Context;

import fr.fendato.android.thread.ThreadImportData;

/**
 * The data import run from a progress dialog (the admin space's FORCE IMPORT DATA, the synchronisation's
 * import): the ProgressTaskBase twin of ThreadImportData, whose import it runs, its progress shown by this task.
 */
public final class ImportDataTask extends ProgressTaskBase {

    public final String userId;
    private final DataImport dataImport;

    public ImportDataTask(Context context, boolean showNotification) {
        super(context);

        NamedFlag user = SessionManager.getInstance(context).currentUser;
        this.userId = user != null ? user.name : null;
        this.dataImport = new DataImport(context, showNotification);
    }

    /** A transfer's progress published from the run's thread (CsvImporter kind 13). */
    public static void relayProgress(ImportDataTask task, String[] progress) {
        task.publishProgress(progress);
    }

    @Override
    public final int getProgressTotal() {
        return dataImport.getNbreOperations();
    }

    @Override
    public final String buildResult() {
        return dataImport.runImport();
    }

    @Override
    public void onPostExecute(String result) {
        dataImport.finish(result);
        super.onPostExecute(result);
    }

    /** ThreadImportData run in this task's thread; its progress goes to this task. */
    private final class DataImport extends ThreadImportData {

        DataImport(Context context, boolean showNotification) {
            super(context, showNotification);
        }

        String runImport() {
            return onExecute();
        }

        void finish(String result) {
            onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            ImportDataTask.this.onProgressUpdate(values);
        }
    }
}
