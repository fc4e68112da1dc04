/*
 * Robolectric tests that drive startup to ActWelcome's login screen twice: once with no users in
 * the database and once with a tablet user prepared by StartRunner. They check the dialog, toast,
 * fields, button and offline view that onClickConnect leaves behind. Both tests reach the screen
 * through the shared start helper, and each runs on a fresh process state whose crash handler is
 * restored afterwards.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;

/** The program's start up to ActWelcome's login, then the login refused and accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ActWelcomeLoginTest {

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
     * Runs the launch sequence with the two limits passed straight to StartRunner.start, and fails
     * unless the activity reached is ActWelcome.
     */
    private static ActWelcome start() throws Exception {
        StartRunner runner = new StartRunner();
        assertTrue(runner.start(1000, 60000) instanceof ActWelcome);
        return (ActWelcome) runner.current();
    }

    @Test
    public void startShowsLoginAndRefusesWithoutDownloadedUsers() throws Exception {
        ActWelcome welcome = start();
        // Before any click, no dialog is shown, the offline view is visible and the articles
        // button is disabled, which together mark the not-connected state.
        assertNull(dialogMessage());
        assertEquals(View.VISIBLE, welcome.offlineView.getVisibility());
        assertFalse(welcome.articlesButton.isEnabled());

        // With no user added, the code 1234 is refused through a dialog whose text is the string
        // resource looked up by id, not through the toast used for a wrong password.
        welcome.authField.setText("1234");
        welcome.onClickConnect(null);
        assertEquals(welcome.getString(2132017180), dialogMessage());
        assertFalse(welcome.connected);
    }

    @Test
    public void loginChecksThePasswordOfTheTabletsUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);

        ActWelcome welcome = start();
        // The user name field is already filled from the tablet user added above, before anything
        // is typed.
        assertEquals("DUPONT", welcome.autoCompleteField.getText().toString());

        welcome.authField.setText("wrong");
        welcome.onClickConnect(null);
        // A wrong password shows a toast, empties the password field and leaves connected false,
        // so the next attempt starts from a blank field.
        assertEquals(welcome.getString(2132020054), ShadowToast.getTextOfLatestToast());
        assertEquals("", welcome.authField.getText().toString());
        assertFalse(welcome.connected);

        welcome.authField.setText("secret");
        welcome.onClickConnect(null);
        // Idling the main looper lets work posted by the accepted login finish before the checks.
        // If connected stays false, the assertion message is the dialog text.
        ShadowLooper.idleMainLooper();
        assertTrue(dialogMessage(), welcome.connected);
        assertTrue(welcome.articlesButton.isEnabled());
        assertEquals(View.GONE, welcome.offlineView.getVisibility());
    }
}
