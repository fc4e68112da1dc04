/*
 * Logs in from the program's start as the administrator DUPONT, with a second user MARTIN in the
 * same table, then drives the home screen through its menus and its back key. One test switches
 * users through the change-user dialog: a wrong code is refused and a right one changes the
 * session's user and the rights checked by the settings menu. The other leaves the program from
 * the home screen and starts it again to see the login asked for anew. Each test begins with
 * StartRunner.freshProcess and puts back the crash handler it returned once the test ends.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.SessionManager;
import unnamed.StoreSessionDialog;

/** From the program's start: the home screen's change of user (its code checked, the rights then the new user's), and the exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UserChangeFromStartTest {

    /**
     * Default uncaught exception handler as it was before freshProcess, set back after each test.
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

    /** The tablet's user DUPONT, an administrator, and a second user of the shop, MARTIN (an ordinary user). */
    private static ActWelcome twoUsersLoggedIn(Application app) throws Exception {
        // DUPONT comes from the shared tablet-user helper; the update below then sets its SOFLEVEL
        // to 0, the level this test treats as the administrator's, while MARTIN gets 1.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues admin = new ContentValues();
        admin.put("SOFLEVEL", 0);
        db.update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        ContentValues user = new ContentValues();
        user.put("SOFNAME", "MARTIN");
        // MARTIN's code is stored through Utils.transformPwd, the form that lets the plain code
        // 4321 pass the dialog's check further down.
        user.put("SOFPASSWORD", Utils.transformPwd("4321"));
        user.put("SOFLEVEL", 1);
        db.insertOrThrow("SOFTUSER", null, user);
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        // The message of any showing dialog is the assertion's text, so a refused login reports
        // its reason.
        assertTrue(dialogMessage(), welcome.connected);
        return welcome;
    }

    @Test
    public void changeOfUserChecksTheCodeThenTheRightsAreTheNewUsers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = twoUsersLoggedIn(app);
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        // As the administrator, opening the settings shows no refusal dialog.
        assertNull(dialogMessage());
        // Takes the settings activity's intent off the recorded queue, so it does not linger for a
        // later read of started activities.
        shadowOf(app).getNextStartedActivity();

        shadowOf(welcome).clickMenuItem(R.id.menu_change_user);
        // Runs the pending fragment transaction so the dialog is attached before findFragmentByTag
        // looks for it.
        ShadowLooper.idleMainLooper();
        StoreSessionDialog dialog = (StoreSessionDialog) welcome.getSupportFragmentManager().findFragmentByTag("ChangeUser Dialog");
        assertEquals("DUPONT", dialog.societyInput.getText().toString());
        // MARTIN picked in the users' list, a wrong code: refused, the user stays.
        ListView users = new ListView(welcome);
        // The ListView only carries the input's adapter, so the item-click listener gets the same
        // parent and position that a pick in the drop-down would give.
        users.setAdapter(dialog.societyInput.getAdapter());
        int martin = 0;
        while (!"MARTIN".equals(String.valueOf(users.getItemAtPosition(martin)))) martin++;
        // The found position serves as both position and id, e.g. MARTIN at 1 is passed as 1 and
        // 1.
        dialog.societyInput.getOnItemClickListener().onItemClick(users, null, martin, martin);
        dialog.codeInput.setText("1111");
        dialog.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.wrong_access_code), ShadowToast.getTextOfLatestToast());
        // After the refusal the session's user is still DUPONT.
        assertEquals("DUPONT", SessionManager.getInstance(app).currentUser.name);

        dialog.codeInput.setText("4321");
        dialog.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("MARTIN", SessionManager.getInstance(app).currentUser.name);
        // The settings, open to the administrator, are refused to MARTIN.
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        // The same menu now shows the refusal naming MARTIN, so the rights are read from the new
        // session user.
        assertEquals(welcome.getString(R.string.AccessRefusedLogin, "MARTIN"), dialogMessage());
    }

    @Test
    public void backOnTheHomeScreenAsksThenLeavesTheProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = twoUsersLoggedIn(app);
        welcome.onBackPressed();
        // The back key does not leave at once: it shows the exit question first.
        assertEquals(app.getString(R.string.msg_exit), dialogMessage());
        ((AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(welcome.isFinishing());
        // Confirming finishes the screen and leaves DatabaseProvider.instance null.
        assertNull(DatabaseProvider.instance);
        // Leaving is the logout: the program started again asks for the login, its user's code not typed.
        Activity again = new StartRunner().start(1000, 60000);
        assertTrue(String.valueOf(again), again instanceof ActWelcome);
        // The restarted program is not connected, its orders button is disabled and its code field
        // is empty, so no login is carried over.
        assertFalse(((ActWelcome) again).connected);
        assertFalse(((ActWelcome) again).ordersButton.isEnabled());
        assertEquals("", ((ActWelcome) again).authField.getText().toString());
    }
}
