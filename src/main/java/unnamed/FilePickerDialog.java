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
        // The screen's listener is detached while the imported rights are loaded, so that loading
        // them is not taken as edits (as on a change of user, ManageAccessItemSelectedListener).
        Act_ManageUserAccess.Frag_UserAccessPreferences fragment = screen.prefsFragment;
        if (fragment != null)
            fragment.prefManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(fragment);
        screen.accessManager.setUser(screen.appState.currentUser);
        if (fragment != null) {
            fragment.prefManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(fragment);
            fragment.loadPreferences();
        }
    }
}
