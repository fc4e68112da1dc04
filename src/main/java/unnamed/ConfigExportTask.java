package unnamed;

import android.content.Context;

import fr.fendato.android.thread.ThreadExportAllConfigTab;

/**
 * The tablet's whole configuration export (database, preferences, pad config, zipped to the FTP
 * config folder) run from the sync screen's progress dialog: the ProgressTaskBase twin of
 * ThreadExportAllConfigTab, whose export it runs, its progress shown by this task.
 */
public final class ConfigExportTask extends ProgressTaskBase {

    private final ConfigExport export;

    public ConfigExportTask(Context context) {
        super(context);
        this.export = new ConfigExport(context);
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

    /** ThreadExportAllConfigTab run in this task's thread; its progress goes to this task. */
    private final class ConfigExport extends ThreadExportAllConfigTab {

        ConfigExport(Context context) {
            super(context);
        }

        String runExport() {
            return onExecute();
        }

        void finish(String result) {
            onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            ConfigExportTask.this.onProgressUpdate(values);
        }
    }
}
