/*
 * Robolectric tests that log a tablet user in through StartRunner and then drive the home screen's
 * menu to the system log, storage-management and help screens, and also raise a crash on a worker
 * thread. Before each test, StartRunner.freshProcess returns a handler, and after the test that
 * handler is set back as the default uncaught-exception handler. This matters because the crash
 * test replaces the default handler. Robolectric does not launch the screens that a menu item
 * starts. Instead, next reads the intent the app asked for, checks its target class and builds
 * that activity. texts and findEditText walk a view tree to read what a list row or dialog holds.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;

/** From the program's start: the home screen's menu opens the system screens (system log, storage space, help); a crash shows its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SystemScreensFromStartTest {

    /**
     * The handler returned by the fresh process, restored as the default after every test.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Registers tablet TAB1 with user DUPONT and logs in with the same password. If the login does
     * not end connected, the test fails with the showing dialog's message.
     */
    private static ActWelcome loggedIn(Application app) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        return welcome;
    }

    /** The activity the app started last, shown as Android would. */
    private static <T extends Activity> T next(Class<T> cls) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // the following launch once. A null intent means nothing was started, and the failure
        // message then carries the dialog text and the app log.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dialogMessage() + appLog(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start, postCreate, resume and visible, so its
        // views exist before the test reads them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Concatenates the text of every TextView in the tree, depth first, each followed by '|'. For
     * example, a row with TextViews "A" and "B" gives "A|B|", which the assertions search with
     * contains.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void systemLogMenuListsTheLogRowsNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Two log rows are inserted straight into the database before login. The second has the
        // later date, so a newest-first list must put it at position 0.
        for (Object[] r : new Object[][]{{1, "2026-03-01T09:00:00", "Ouverture de caisse"}, {2, "2026-03-02T18:30:00", "Clôture de caisse"}}) {
            ContentValues row = new ContentValues();
            row.put("SYSIDSYSTEMLOG", (Integer) r[0]);
            row.put("SYSDATE", (String) r[1]);
            row.put("SYSUSER", "DUPONT");
            row.put("SYSMOTIF", "STORESTATE");
            row.put("SYSLOG", (String) r[2]);
            db.insertOrThrow("SYSTEMLOG", null, row);
        }
        ActWelcome welcome = loggedIn(app);

        shadowOf(welcome).clickMenuItem(R.id.menu_syslog);
        Act_SysLogHistory history = next(Act_SysLogHistory.class);
        // Waits up to 10000 ms for either the adapter or a dialog. If loading fails, the failure
        // then surfaces as the dialog message checked next rather than as a timeout.
        StartRunner.idleUntil(() -> history.listView.getAdapter() != null || StartRunner.showingDialog() != null, 10000);
        assertNull(dialogMessage());
        assertEquals(2, history.listView.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 0.
        String first = texts(history.listView.getAdapter().getView(0, null, history.listView));
        assertTrue(first, first.contains("Clôture de caisse") && first.contains("DUPONT") && first.contains("2026-03-02"));
    }

    @Test
    public void manageSpaceRefusesAWrongCodeAndItsAdminPanelClearsTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = loggedIn(app);

        shadowOf(welcome).clickMenuItem(R.id.menu_manage_space);
        Act_ManageSpace space = next(Act_ManageSpace.class);
        // The login panel is shown before any code is checked.
        assertEquals(View.VISIBLE, space.loginPanel.getVisibility());
        space.loginInput.setText("admin");
        space.codeInput.setText("1234");
        // A wrong code shows the reset-attempt toast, keeps the admin panel hidden and empties the
        // code field, which the next three asserts check.
        space.checkAdminLogin();
        assertEquals(app.getString(R.string.info_reset_attempt), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, space.adminPanel.getVisibility());
        assertEquals("", space.codeInput.getText().toString());

        // Behind the administrator's daily code (not made here): "initialise the settings", confirmed by typing
        // the action's name, clears the tablet's settings (its id among them).
        space.findViewById(R.id.initialiser_entrees).performClick();
        // The confirmation dialog is the latest one shown; its title names the action the user
        // must type.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("DELETE PREFERENCES", ((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The typed field has no known id, so it is found by walking the dialog's decor view.
        EditText typed = findEditText(confirm.getWindow().getDecorView());
        // "DELETE" is only part of the title, so confirming leaves the settings as they were and
        // TAB1 is still stored.
        typed.setText("DELETE");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the preferences are read.
        ShadowLooper.idleMainLooper();
        assertEquals("TAB1", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.id_tab), null));

        space.findViewById(R.id.initialiser_entrees).performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Typing the whole title does clear the settings, so the tablet id reads back as null.
        findEditText(confirm.getWindow().getDecorView()).setText("DELETE PREFERENCES");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.id_tab), null));
    }

    /**
     * Returns the first EditText found depth first, or null when the tree has none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void helpMenuShowsTheHelpScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = loggedIn(app);

        shadowOf(welcome).clickMenuItem(R.id.menu_help);
        Act_Help help = next(Act_Help.class);
        assertEquals(app.getString(R.string.menu_title_help), help.getSupportActionBar().getTitle().toString());
        assertTrue(texts(help.getWindow().getDecorView()), texts(help.getWindow().getDecorView()).contains(app.getString(R.string.menu_title_help)));
        // The up button (android.R.id.home) finishes the help screen.
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    /**
     * A crash in the running program (an exception on one of its threads): the start's crash handler logs it,
     * shows the crash screen and ends the process (its exit is stopped here); the crash screen's cancel starts
     * the program again.
     */
    @Test
    public void aCrashIsLoggedAndShowsTheCrashScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loggedIn(app);

        // Kept so the finally block can put it back.
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission check but turns System.exit into a
        // SecurityException. The crash handler's exit therefore stops there instead of ending the
        // JVM running the tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // The app's crash handler becomes the default, so the worker's uncaught exception reaches
        // it. The handler saved in @Before is restored afterwards.
        Thread.setDefaultUncaughtExceptionHandler(StartRunner.appCrashHandler);
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("panne du lecteur");
            });
            worker.start();
            // Waits up to 10000 ms for the worker, whose thread runs the crash handler after the
            // exception.
            worker.join(10000);
        } finally {
            // Restored in finally, so a failure in the join still leaves the previous manager in
            // place.
            System.setSecurityManager(previous);
        }
        assertTrue(appLog(), appLog().contains("panne du lecteur"));
        Act_Crash crash = next(Act_Crash.class);
        assertEquals(app.getString(R.string.fatal_error_message), dialogMessage());
        ((AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the cancel button, so the restart intent for Act_Start is queued
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Act_Start.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
