/*
 * Drives the app from a fresh start through login to the store button, on a landscape tablet
 * screen, with the back office's rows inserted straight into the app's database first. backOffice
 * seeds the rows, and pressStore logs in, presses the button and hands back the till's home
 * fragment for the tests to check. The tests then check what that home shows, that opening the
 * till with the user's code writes an opened STORESTATE row and a STOREHISTO row, and what becomes
 * of the code dialog when its host activity is recreated.
 */
package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.R;

/** From the program's start: login, then the home screen's store button opens the till's home (StoreClosureFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StoreButtonTest {

    /**
     * The handler freshProcess hands back, kept until the test ends.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        // Reinstates that handler as the default after each test, so every test starts from the
        // same one.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static String log() {
        // Joins every LOGCOMMENT of the app's LOG table, each on its own line, to serve as
        // assertion text when a login fails.
        android.database.Cursor c = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()).rawQuery("SELECT LOGCOMMENT FROM LOG", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append('\n').append(c.getString(0));
        c.close();
        return sb.toString();
    }

    /** What the back office sends for a shop tablet: its user, the till's parameter row, the society. */
    private static SQLiteDatabase backOffice(Application app) {
        // Tablet TAB1, user DUPONT, code "secret": the code that pressStore and the session dialog
        // type later.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues store = new ContentValues();
        // Ties the till's parameters to the tablet id; the open test expects this id back as
        // SSTSTORENAME.
        store.put("MSTIDTAB", "TAB1");
        store.put("MSTDEFCUSTOMER", 9);
        store.put("MSTLISTPAYMENT", "ESP;CHQ");
        store.put("MSTESPPAYMENT", "ESP");
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        ContentValues society = new ContentValues();
        // Society 3 is the SSTNOSOCAUX the open test reads back, and its social reason is what the
        // home's socAuxView must show.
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        db.insertOrThrow("SOCIETY", null, society);
        // Returned so that tests can query the rows the app writes.
        return db;
    }

    private static StoreClosureFragment pressStore(StartRunner runner) throws Exception {
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage() + log(), welcome.connected);
        welcome.onClickStore(welcome.storeButton);
        // Runs the fragment transaction the click posted before currentFragment is read.
        ShadowLooper.idleMainLooper();
        // The screen dump is written before the assertions, so it is there even when they fail.
        StartRunner.write(runner.dump(), new File("target/store-button.txt"));
        assertNull(dialogMessage());
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof StoreClosureFragment);
        return (StoreClosureFragment) welcome.currentFragment();
    }

    @Test
    public void storeButtonShowsTheClosedTillWithItsUserAndSociety() throws Exception {
        backOffice(RuntimeEnvironment.getApplication());
        StoreClosureFragment home = pressStore(new StartRunner());
        // No STORESTATE row is seeded, and the till is expected closed: the user's name shown,
        // open visible and close gone.
        assertEquals("DUPONT", home.storeNameView.getText().toString());
        assertEquals("Jardinerie du Port", home.socAuxView.getText().toString());
        assertEquals(View.VISIBLE, home.openButton.getVisibility());
        assertEquals(View.GONE, home.closeButton.getVisibility());
    }

    @Test
    public void openingTheTillFromItsHomeRecordsTheSession() throws Exception {
        SQLiteDatabase db = backOffice(RuntimeEnvironment.getApplication());
        StartRunner runner = new StartRunner();
        StoreClosureFragment home = pressStore(runner);
        home.openButton.performClick();
        ShadowLooper.idleMainLooper();
        // The session dialog is looked up by the tag it is shown under; a missing dialog fails
        // with the current dialog's message.
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        assertTrue(String.valueOf(dialogMessage()), dialog != null);
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        StartRunner.write(runner.dump(), new File("target/store-open.txt"));

        // Only the row in the opened state is read; the user, society and tablet id must come from
        // the seeded rows.
        android.database.Cursor state = db.rawQuery("SELECT SSTUSER, SSTNOSOCAUX, SSTSTORENAME FROM STORESTATE WHERE SSTSTATE = ?",
                new String[]{home.getString(R.string.state_opened)});
        assertTrue(dialogMessage() + log(), state.moveToFirst());
        assertEquals("DUPONT", state.getString(0));
        assertEquals(3, state.getInt(1));
        assertEquals("TAB1", state.getString(2));
        state.close();
        // Only the first STOREHISTO row is checked, and it must be the opening action.
        android.database.Cursor histo = db.rawQuery("SELECT SHIOPERATION FROM STOREHISTO", null);
        assertTrue(histo.moveToFirst());
        assertEquals(home.getString(R.string.action_store_opening), histo.getString(0));
        histo.close();
    }

    /** The code dialog shown, the tablet turned: recreated by the framework without its activity and action, it closes. */
    @Test
    public void theCodeDialogRecreatedWithoutItsActionCloses() throws Exception {
        backOffice(RuntimeEnvironment.getApplication());
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage() + log(), welcome.connected);
        // A bare FragmentActivity hosts the dialog, so recreation touches no app screen.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        new StoreSessionDialog(host.get(), null).showChangeUserDialog();
        ShadowLooper.idleMainLooper();
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("ChangeUser Dialog"));
        // recreate rebuilds the activity as a configuration change does; the dialog is expected
        // gone afterwards rather than restored.
        host.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("ChangeUser Dialog"));
    }
}
