/*
 * Lists every app user except the source profile in a multi-choice dialog, and OK copies the
 * source's rights to each checked user through UserAccessTable. The checked array is shared by the
 * item listener and the OK handler, and its indexes line up with others and names.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import fr.fendato.android.nd2.Act_ManageUserAccess;

/**
 * The access screen's "copy all": the other users are offered in a multi-choice list, and OK
 * copies the chosen profile's rights to each one checked (UserAccessTable.syncAccessForUser).
 */
public final class ProfileCopyDialog {
    public final Act_ManageUserAccess screen;
    public final NamedFlag source;

    public ProfileCopyDialog(Act_ManageUserAccess screen, NamedFlag source) {
        this.screen = screen;
        this.source = source;
    }

    public final void show() {
        List<NamedFlag> others = new ArrayList<>();
        // Users are matched by their string form, so any user whose text equals the source's is
        // left out; each kept one is cast to NamedFlag.
        for (Object user : screen.appState.softUsers)
            if (!String.valueOf(user).equals(String.valueOf(source)))
                others.add((NamedFlag) user);
        String[] names = new String[others.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = String.valueOf(others.get(i));
        // Starts all false, so nothing is preselected.
        boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(screen)
                .setTitle(String.valueOf(source))
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    HashSet<NamedFlag> users = new HashSet<>();
                    for (int i = 0; i < checked.length; i++)
                        if (checked[i])
                            users.add(others.get(i));
                    UserAccessTable access = new UserAccessTable(screen, 1);
                    access.syncAccessForUser(source, users);
                    access.close();
                    // Shows only the number of checked users, for example "0" when OK is pressed
                    // with none checked.
                    Toast.makeText(screen, String.valueOf(users.size()), Toast.LENGTH_SHORT).show();
                })
                .show();
    }
}
