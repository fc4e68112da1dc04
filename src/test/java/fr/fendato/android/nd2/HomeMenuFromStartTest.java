/*
 * Exercises home-screen features after a full login: the drawer and its articles row, the terminal
 * information popup, resending a failed mail through a local GreenMail SMTP server, and the
 * password asked when leaving the catalogue. loggedIn registers a tablet user, readies the device
 * and logs in with that user's password, asserting the connection succeeded. Started activities
 * are taken from the shadow application and built by hand with Robolectric. Each test runs after
 * StartRunner.freshProcess, and the crash handler it returned is restored afterwards.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.DepositFragment;

/** From the program's start: the home screen's drawer, the menu's mail history and terminal information, the way back from the catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeMenuFromStartTest {

    /**
     * Handler returned by StartRunner.freshProcess, put back as the default uncaught-exception
     * handler once each test ends.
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

    private static ActWelcome loggedIn(Application app) throws Exception {
        // The password given here must be the one startAndLogin types below, or the connected
        // assertion fails.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        // The showing dialog's message is the assertion text, so a refused login shows why.
        assertTrue(dialogMessage(), welcome.connected);
        return welcome;
    }

    /** The home button opens the drawer; its articles row (a tap on the list) opens the articles' tab under its title. */
    @Test
    public void drawerOpensOnTheHomeButtonAndItsRowOpensTheModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues article = new ContentValues();
        // One article row is inserted before login so the articles module has a record to load.
        article.put("ARTNOARTICLE", 12);
        article.put("ARTSORT", "TERREAU");
        DatabaseProvider.getDatabase(app).insertOrThrow("ARTICLE", null, article);
        ActWelcome welcome = loggedIn(app);

        // android.R.id.home is the action bar's home button; the drawer's slide then needs frames
        // to reach the open state.
        shadowOf(welcome).clickMenuItem(android.R.id.home);
        frames(welcome);
        assertTrue(welcome.drawer.isDrawerOpen(Gravity.START));
        ListView rows = welcome.findViewById(R.id.list_navigation);
        int position = -1;
        // Scans every row and keeps the position whose tv_operation text equals the articles
        // label; position > 0 requires it found and not in the first row.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (app.getString(R.string.menu_articles).equals(((TextView) row.findViewById(R.id.tv_operation)).getText().toString())) position = i;
        }
        assertTrue(position > 0);
        // performItemClick is given the row view, its position and its adapter id, as a real tap
        // on the list would pass them.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
        // The wait also ends when a dialog shows, so a failure does not run to the timeout;
        // assertNull(dialogMessage()) then prints that dialog's message.
        StartRunner.idleUntil(() -> welcome.currentFragment() instanceof DepositFragment || StartRunner.showingDialog() != null, 30000);
        assertNull(dialogMessage());
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof DepositFragment);
        assertEquals(app.getString(R.string.menu_articles), welcome.getSupportActionBar().getTitle().toString());
        // The drawer closes with its own slide, which again needs frames before its visibility is
        // checked.
        frames(welcome);
        assertTrue(!welcome.drawer.isDrawerVisible(Gravity.START));
    }

    /** The drawer's slide, frame by frame (nothing draws the screen here). */
    private static void frames(ActWelcome welcome) {
        // 40 rounds of 20 ms advance the looper by 800 ms in total; computeScroll each round moves
        // the drawer one step, since no drawing pass does it here.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            welcome.drawer.computeScroll();
        }
    }

    /** The menu's terminal information shows the tablet's name and saved identifier; OK closes it. */
    @Test
    public void terminalInformationShowsTheTabletsNameAndIdentifier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit stores the name and identifier synchronously, before the login reads any
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_terminal_name), "CAISSE-2")
                .putString(app.getString(R.string.pref_DeviceImei), "358240051111110").commit();
        ActWelcome welcome = loggedIn(app);

        shadowOf(welcome).clickMenuItem(R.id.menu_terminal_info);
        // The popup is taken from the shadow application as the latest one shown after the menu
        // click.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("CAISSE-2", ((TextView) content.findViewById(R.id.text_terminal_name)).getText().toString());
        assertEquals("358240051111110", ((TextView) content.findViewById(R.id.text_terminal_imei)).getText().toString());
        content.findViewById(R.id.button_terminal_ok).performClick();
        // OK must close the popup, not just hide its content.
        assertTrue(!popup.isShowing());
    }

    /** The menu's mail history lists today's mail that failed; selected and sent again, it reaches the SMTP server. */
    @Test
    public void mailHistoryListsAFailedMailAndSendsItAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SMTP port is whatever GreenMail ends up using, read back after start for the port
        // preference.
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        // finally stops the SMTP server even when an assertion fails.
        try {
            // No authentication, SSL or TLS, matching the plain SMTP server above.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(app.getString(R.string.pref_Email_SMTP_Key), "127.0.0.1")
                    .putString(app.getString(R.string.pref_Email_SMTPPort_Key), String.valueOf(greenMail.getSmtp().getPort()))
                    .putString(app.getString(R.string.pref_Email_User_Key), "caisse@jardinerie.example")
                    .putBoolean(app.getString(R.string.pref_Email_RequiredAuth_Key), false)
                    .putBoolean(app.getString(R.string.pref_Email_SSL_Key), false)
                    .putBoolean(app.getString(R.string.pref_Email_TLS_Key), false).commit();
            SQLiteDatabase db = DatabaseProvider.getDatabase(app);
            // Dates are stored as text like "yyyy-MM-dd HH:mm:ss" with the current time, so both
            // rows fall within today.
            String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // The two rows differ only in id, state and subject, so the list count and the
            // received subject show which one was picked.
            for (Object[] r : new Object[][]{{1, "ERROR", "Votre ticket 40"}, {2, "SENT", "Votre ticket 41"}}) {
                ContentValues mail = new ContentValues();
                mail.put("EMHIDMAIL", (Integer) r[0]);
                mail.put("EMHINITIALSENDDATE", today);
                mail.put("EMHMESSAGETYPE", "TICKET");
                mail.put("EMHDESTINATIONS", "client@example.org");
                mail.put("EMHSTATE", (String) r[1]);
                mail.put("EMHATTACHEMENTS", "");
                mail.put("EMHMAILOBJECT", (String) r[2]);
                mail.put("EMHMAILMESSAGE", "Bonjour");
                db.insertOrThrow("EMAILHISTORY", null, mail);
            }
            ActWelcome welcome = loggedIn(app);

            shadowOf(welcome).clickMenuItem(R.id.menu_mail_history);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull(dialogMessage() + appLog(), next);
            assertEquals(Act_MailHistory.class.getName(), next.getComponent().getClassName());
            Act_MailHistory history = Robolectric.buildActivity(Act_MailHistory.class, next).setup().get();
            // Waits until the list has an adapter or a dialog shows; assertNull(dialogMessage())
            // then reports any load failure.
            StartRunner.idleUntil(() -> history.listView.getAdapter() != null || StartRunner.showingDialog() != null, 20000);
            assertNull(dialogMessage());
            // The default filter: yesterday to today, the mails in error.
            assertEquals(1, history.listView.getAdapter().getCount());

            shadowOf(history).clickMenuItem(R.id.menu_select_all);
            shadowOf(history).clickMenuItem(R.id.menu_send);
            // Waits for both the delivered message and the row's state becoming SENT, since either
            // may come first.
            StartRunner.idleUntil(() -> greenMail.getReceivedMessages().length > 0 && state(db, 1).equals("SENT"), 30000);
            // Exactly one received message shows that the mail already SENT was not sent again.
            assertEquals(dialogMessage() + appLog(), 1, greenMail.getReceivedMessages().length);
            assertEquals("Votre ticket 40", greenMail.getReceivedMessages()[0].getSubject());
            assertEquals("client@example.org", greenMail.getReceivedMessages()[0].getAllRecipients()[0].toString());
            assertEquals("SENT", state(db, 1));
        } finally {
            greenMail.stop();
        }
    }

    /**
     * The shop catalogue (switched off in the first commit, nothing opens it: opened after the login as its own test does):
     * leaving it asks the user's password (Dialog_ExitPosCatalogue); a wrong one is refused, his own reopens the home screen.
     */
    @Test
    public void leavingTheCatalogueAsksTheUsersPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first generation's session goes with the process too (an earlier test's user stays in it otherwise).
        org.robolectric.util.ReflectionHelpers.setStaticField(fr.ralrevex.android.fwk.singleton.ContextLGI.class, "instance", null);
        loggedIn(app);
        Intent open = new Intent(app, Act_PosCatalogue.class);
        open.putExtra(app.getString(R.string.Extra_Catalogue_NoCustomer), 7);
        open.putExtra(app.getString(R.string.Extra_Catalogue_NoPromo), new java.util.ArrayList<>(java.util.Arrays.asList(50)));
        Act_PosCatalogue catalogue = Robolectric.buildActivity(Act_PosCatalogue.class, open).setup().get();
        // Idling lets the catalogue finish what it posted during setup before the back press.
        ShadowLooper.idleMainLooper();

        // The back press shows the exit dialog instead of closing the catalogue.
        catalogue.onBackPressed();
        android.app.Dialog exit = StartRunner.showingDialog();
        assertTrue(String.valueOf(exit), exit instanceof fr.fendato.android.dialogs.Dialog_ExitPosCatalogue);
        ((TextView) exit.findViewById(R.id.DExitEdPwd)).setText("faux");
        exit.findViewById(R.id.DExitBtnValidate).performClick();
        // A wrong password gives the error toast, closes the dialog and starts no activity.
        assertEquals(app.getString(R.string.posCatalog_labauth_erreur), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!exit.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Each back press shows a new exit dialog, so it is looked up again.
        catalogue.onBackPressed();
        exit = StartRunner.showingDialog();
        ((TextView) exit.findViewById(R.id.DExitEdPwd)).setText("secret");
        exit.findViewById(R.id.DExitBtnValidate).performClick();
        // The user's own password starts the home screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActWelcome.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns the mail's EMHSTATE, or "" when no row has that id, so equals("SENT") inside
     * idleUntil never gets null; try-with-resources closes the cursor.
     */
    private static String state(SQLiteDatabase db, int mail) {
        try (Cursor c = db.rawQuery("SELECT EMHSTATE FROM EMAILHISTORY WHERE EMHIDMAIL = ?", new String[]{String.valueOf(mail)})) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }
}
