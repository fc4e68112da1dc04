package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.R;
import fr.fendato.android.thread.ThreadImportAllConfigTab;

/**
 * The admin space's IMPORT ALL CONFIGS, run once its name is typed: the framework's
 * ThreadImportAllConfigTab downloads the configuration chosen on the FTP's ConfigTab folder and
 * applies it (the database, the pad configurations, the preferences), in the app's task dialog;
 * when it closes, the screen asks for the restart, as after the forced data import (ManageSpaceDialog).
 */
public final class ImportConfirmListener implements ActionCallback2 {
    public final Act_ManageSpace activity;

    public ImportConfirmListener(Act_ManageSpace activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        AlertDialog2 dialog = new AlertDialog2(activity) {
            @Override
            public ProgressTaskBase[] createTasks(Context context) {
                return new ProgressTaskBase[]{new ConfigImportTask(context)};
            }

            @Override
            public void onDismissed(AlertDialog2 dialog) {
                dialog.dismiss();
                activity.showAlert(null, true);
            }
        };
        dialog.setTitle(R.string.title_import_file);
        dialog.showOnce(0x113);
    }

    /**
     * ThreadImportAllConfigTab run in this task's thread (the archive chosen on the FTP's ConfigTab
     * folder, then the database, the pad configurations and the preferences put in place); its
     * progress goes to this task, its archive choice stays its own dialog.
     */
    static final class ConfigImportTask extends ProgressTaskBase {
        private final ConfigImport configImport;

        ConfigImportTask(Context context) {
            super(context);
            this.configImport = new ConfigImport(context);
        }

        @Override
        public final int getProgressTotal() {
            return configImport.getNbreOperations();
        }

        @Override
        public final String buildResult() {
            return configImport.runImport();
        }

        @Override
        public void onPostExecute(String result) {
            configImport.finish(result);
            super.onPostExecute(result);
        }

        private final class ConfigImport extends ThreadImportAllConfigTab {
            ConfigImport(Context context) {
                super(context);
            }

            String runImport() {
                return onExecute();
            }

            void finish(String result) {
                onPostExecute(result);
            }

            @Override
            protected void onProgressUpdate(String... values) {
                // A single value is the thread's archive choice, which it shows itself.
                if (values.length == 1) {
                    super.onProgressUpdate(values);
                } else {
                    ConfigImportTask.this.onProgressUpdate(values);
                }
            }
        }
    }
}
