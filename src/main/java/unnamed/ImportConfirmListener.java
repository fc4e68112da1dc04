package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.utilitaires.PrefUtils;

/**
 * The admin space's IMPORT ALL CONFIGS, run once its name is typed: the newest configuration sent to
 * the FTP's ConfigTab folder is downloaded and applied as the framework's ThreadImportAllConfigTab
 * does (the database, the pad configurations, the preferences), in the app's task dialog; when it
 * closes, the screen asks for the restart, as after the forced data import (ManageSpaceDialog).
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

    /** Downloads the newest ConfigTab archive and puts its parts in place. */
    static final class ConfigImportTask extends ProgressTaskBase {
        ConfigImportTask(Context context) {
            super(context);
        }

        @Override
        public final int getProgressTotal() {
            return 4;
        }

        @Override
        public final String buildResult() {
            Context context = _myContext;
            ArchiveReader archive = new ArchiveReader(15);
            try {
                ExportSession session = ExportHelper.loadFtpSettings(context, true);
                archive.applySettings(session, context);
                String folder = context.getString(R.string.Ftp_type_send) + context.getString(R.string.Ftp_Rep_App)
                        + context.getString(R.string.DIRECTORY_CONFIGTAB);
                ArchiveEntry newest = null;
                for (Object item : (ArrayList) archive.listFiles(folder, null)) {
                    ArchiveEntry entry = (ArchiveEntry) item;
                    if (newest == null || (entry.date != null && newest.date != null && entry.date.after(newest.date)))
                        newest = entry;
                }
                if (newest == null)
                    return context.getString(R.string.Synchronize_Error) + " " + folder;
                String importDir = SessionManager.getInstance(context).getImportDirectory(context);
                String zipName = context.getString(R.string.FTPDesFileNameConfigTab);
                archive.downloadFile(folder + "/" + newest.name, importDir, zipName, null);
                archive.disconnect();
                boolean unzipped = ZipUtils.unzip(importDir + zipName, importDir);
                new File(importDir, zipName).delete();
                if (!unzipped)
                    throw new Exception(zipName);
                // The database replaces the current one (closed first).
                File database = new File(importDir, "SqliteDataBase");
                DatabaseProvider.release();
                if (!FileUtils.copyFile(database, context.getDatabasePath("SqliteDataBase")))
                    throw new Exception(database.getName());
                database.delete();
                // The pad configurations go where the pad picker (ConfigPickerDialog) lists them.
                File[] pads = new File(importDir, context.getString(R.string.DIRECTORY_PADCONFIG)).listFiles();
                if (pads != null)
                    for (File pad : pads) {
                        FileUtils.copyFile(pad, new File(SessionManager.getInstance(context).getReportDirectory(context), pad.getName()));
                        pad.delete();
                    }
                File prefs = new File(importDir, context.getString(R.string.Preferences_FileName));
                if (prefs.exists()) {
                    PrefUtils.loadSharedPreferencesFromFile(context, prefs);
                    prefs.delete();
                }
                return "";
            } catch (Exception e) {
                return context.getString(R.string.Synchronize_Error) + " " + StringUtils2.getMessage(e);
            }
        }
    }
}
