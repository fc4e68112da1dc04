package unnamed;

import android.content.Context;

import fr.fendato.android.thread.ThreadExportDataBase;
import fr.fendato.android.utilitaires.Utilitaires;

/**
 * The database export run from the sync screen's progress dialog (ServiceProviderSet): the
 * ProgressTaskBase twin of ThreadExportDataBase, whose export (zip, FTP send) it runs, its progress
 * shown by this task. The export goes to the FTP folder of the settings the dialog loaded.
 */
public final class ProviderTask extends ProgressTaskBase {

    public final ExportSession settings;
    private final DataBaseExport export;

    public ProviderTask(ExportSession settings, Context context) throws Exception {
        super(context);
        this.settings = settings;
        this.export = new DataBaseExport(context);
    }

    @Override
    public final int getProgressTotal() {
        return export.getNbreOperations();
    }

    @Override
    public final String buildResult() {
        return export.runExport();
    }

    @Override
    public void onPostExecute(String result) {
        export.finish(result);
        super.onPostExecute(result);
    }

    /** ThreadExportDataBase run in this task's thread; its progress goes to this task. */
    private final class DataBaseExport extends ThreadExportDataBase {

        DataBaseExport(Context context) throws Exception {
            super(context, Utilitaires.getFtpParams(context));
        }

        String runExport() {
            return onExecute();
        }

        void finish(String result) {
            onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            ProviderTask.this.onProgressUpdate(values);
        }
    }
}
