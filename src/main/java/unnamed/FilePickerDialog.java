package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_ManageUserAccess;

/**
 * The access rights' import, shown as the app's task dialog: ImportUserAccessTask fetches the
 * rights archive chosen on the FTP and loads it into USERACCESS; when it closes, the screen's
 * rights are loaded again.
 */
public final class FilePickerDialog extends AlertDialog2 {
    public final Act_ManageUserAccess screen;

    public FilePickerDialog(Act_ManageUserAccess screen) {
        super(screen);
        this.screen = screen;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        return new ProgressTaskBase[]{new ImportUserAccessTask(context)};
    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
        screen.accessManager.setUser(screen.appState.currentUser);
        if (screen.prefsFragment != null)
            screen.prefsFragment.loadPreferences();
    }
}
