package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import fr.fendato.android.nd2.Act_ManageUserAccess;

/**
 * The access rights' import, shown as the app's task dialog: the newest file the export
 * (AccessExportListener) left in the backup folder is read back into USERACCESS; when it closes,
 * the screen's rights are loaded again.
 */
public final class FilePickerDialog extends AlertDialog2 {
    public static final String ACCESS_SUFFIX = "_access.csv";
    public final Act_ManageUserAccess screen;

    public FilePickerDialog(Act_ManageUserAccess screen) {
        super(screen);
        this.screen = screen;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        return new ProgressTaskBase[]{new ImportTask(context, screen.appState.getBackupDirectory(context))};
    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
        screen.accessManager.setUser(screen.appState.currentUser);
        if (screen.prefsFragment != null)
            screen.prefsFragment.loadPreferences();
    }

    /** Reads the newest access export, one "user;access;allow" line per right. */
    static final class ImportTask extends ProgressTaskBase {
        final String folder;

        ImportTask(Context context, String folder) {
            super(context);
            this.folder = folder;
        }

        @Override
        public final int getProgressTotal() {
            return 1;
        }

        @Override
        public final String buildResult() {
            File newest = null;
            File[] files = folder == null ? null : new File(folder).listFiles();
            if (files != null)
                for (File file : files)
                    if (file.getName().endsWith(ACCESS_SUFFIX) && (newest == null || file.lastModified() > newest.lastModified()))
                        newest = file;
            if (newest == null)
                return _myContext.getString(2132020623);
            UserAccessTable access = new UserAccessTable(_myContext, 1);
            try (BufferedReader reader = new BufferedReader(new FileReader(newest))) {
                access.table.open("SELECT * FROM USERACCESS");
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split(";");
                    if (parts.length == 3)
                        access.setAccess(parts[0], parts[1], "1".equals(parts[2]));
                }
                return "";
            } catch (IOException e) {
                return StringUtils2.getMessage(e);
            } finally {
                access.close();
            }
        }
    }
}
