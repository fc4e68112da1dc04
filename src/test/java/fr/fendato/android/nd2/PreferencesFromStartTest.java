/*
 * Robolectric tests that start the app, log a tablet user in through loggedIn, and drive the home
 * screen's menu toward the settings screen. Before the login, loggedIn stores the user's level, a
 * module row for the tablet and one depot, so the screens opened later find them. The choose
 * helper makes a list dialog's pick so its value reaches the default shared preferences. The tests
 * check that the depot, theme and society chosen there reach the screens that read them, and that
 * a user of level 1 is refused until the rights screen turns the right on.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.SessionManager;

/** From the program's start: the login, then the home screen's menu opens the settings, a setting changed there; the user's right to them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PreferencesFromStartTest {

    /**
     * The uncaught-exception handler returned by freshProcess before each test, handed to endTasks
     * after it.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() throws InterruptedException {
        StartRunner.endTasks(handler);
    }

    /** The tablet's user at a level (0: administrator), with the orders module's row for the tablet and one depot. */
    static ActWelcome loggedIn(Application app, int level) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues admin = new ContentValues();
        // The user is added first, then its SOFLEVEL is overwritten with the level asked for; the
        // refusal test passes 1.
        admin.put("SOFLEVEL", level);
        db.update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        ContentValues param = new ContentValues();
        param.put("ND2IDTAB", "TAB1");
        param.put("ND2LOGIN", "DUPONT");
        // insertOrThrow throws on a failed insert, so a constraint problem fails the test here
        // instead of returning -1 unnoticed.
        db.insertOrThrow("ND2PARAM", null, param);
        ContentValues depot = new ContentValues();
        depot.put("PARCODEPARAM", "D01");
        depot.put("PARDESIGNATION", "Entrepot Nord");
        db.insertOrThrow("DEPOT", null, depot);
        // Every row is in place before deviceReady and the login start the home screen.
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        return welcome;
    }

    /**
     * Chooses an entry of a list setting as its dialog on the screen does. The item's click posts the dialog's
     * dismissal (which stores the value) on the dialog's window, which Robolectric leaves detached: it is run here.
     */
    static void choose(ListPreference list, int index) {
        // onClick is called by reflection to open the list's dialog as a tap on the entry would.
        ReflectionHelpers.callInstanceMethod(list, "onClick");
        shadowOf((android.app.AlertDialog) list.getDialog()).clickOnItem(index);
        list.getDialog().dismiss();
        // The value is read from the shared preferences right after, so the posted dismissal must
        // have run by then.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensPreferencesWhoseThemeTheHomeScreenTakes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = loggedIn(app, 0);

        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        assertNull(dialogMessage());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Act_Preferences.class.getName(), next.getComponent().getClassName());
        Act_Preferences screen = Robolectric.buildActivity(Act_Preferences.class, next).setup().get();
        ListPreference depots = (ListPreference) screen.findPreference(screen.getString(R.string.pref_facturation_depotDefaut));
        // The depot's entry is at index 2, the same index passed to choose, so entries added ahead
        // of it would break both checks.
        assertEquals("(D01) Entrepot Nord", depots.getEntries()[2].toString());
        // The depot chosen is the one that the order entry (OrderLineEditor) gives new orders.
        choose(depots, 2);
        // The "..." default makes a missing value fail as a visible mismatch rather than as null.
        assertEquals("D01", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.fkey_defdepotcode), "..."));

        ListPreference theme = (ListPreference) screen.findPreference(screen.getString(R.string.pref_Theme_Key));
        choose(theme, 2);
        // Entry 2 of the theme list stores "2", and the session then holds AppThemeGreen.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.pref_Theme_Key), null));
        assertEquals(R.style.AppThemeGreen, SessionManager.getInstance(app).themeResId);

        // Back: the home screen is restarted, so that it takes the new theme.
        screen.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(ActWelcome.class.getName(), home.getComponent().getClassName());
        // The restart intent is handed to the old home screen by hand; it finishes, and the next
        // started activity is built as the new home screen.
        welcome.onNewIntent(home);
        assertTrue(welcome.isFinishing());
        ActWelcome restarted = Robolectric.buildActivity(ActWelcome.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(R.style.AppThemeGreen, (int) ReflectionHelpers.callInstanceMethod(restarted, "getThemeResId"));
    }

    @Test
    public void preferencesRefusedToTheUserUntilTheRightsScreenGrantsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = loggedIn(app, 1);

        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        // Level 1 gets the refusal message with the user's name, and no activity is started.
        assertEquals(welcome.getString(R.string.AccessRefusedLogin, "DUPONT"), dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The refusal dialog is closed so it is not still showing when the menu is clicked again.
        StartRunner.showingDialog().dismiss();

        // The rights screen, as the admin space's authorizations button opens it (behind the admin's code), shows
        // its first category, "general", beside the headers: the user's switch of the settings right is turned on.
        ActivityController<Act_ManageUserAccess> rights = Robolectric.buildActivity(Act_ManageUserAccess.class).setup();
        // The looper is idled so the fragment's preferences exist before findPreference looks one
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        SwitchPreference right = (SwitchPreference) rights.get().prefsFragment.findPreference(app.getString(R.string.ua_Preferences));
        assertFalse(right.isChecked());
        // A reflective onClick flips the switch as a tap would, from off to on.
        ReflectionHelpers.callInstanceMethod(right, "onClick");
        assertTrue(right.isChecked());
        // The rights screen is taken through pause, stop and destroy before the menu is tried
        // again.
        rights.pause().stop().destroy();

        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        assertNull(dialogMessage());
        assertEquals(Act_Preferences.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
    /** The society chosen in the settings is the one that the order entry (LoadTask) selects for an order, over the order's own. */
    @Test
    @Config(shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
    public void societyChosenIsTheOrderEntrysSociety() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Each row gives a table name, then column and value pairs; order 41 keeps society 1 as
        // its own.
        Object[][] rows = {{"SOCIETY", "SOCNOSOCIETY", 1, "SOCSOCIALREASON", "Jardins Nord", "SOCNOSIRET", "1"},
                {"SOCIETY", "SOCNOSOCIETY", 2, "SOCSOCIALREASON", "Jardins Sud", "SOCNOSIRET", "2"},
                {"DEFSYS", "DEFIDDEFSYS", 1, "DEFSOCAUX", "SAX"}, {"CUSTOMER", "CUSNOCUSTOMER", 7, "CUSNAME", "MARTIN"},
                {"ORDERS", "ORDNOORDER", 41, "ORDNOCUSTOMER", 7, "ORDSTATUS", 0, "ORDNOSOCAUX", 1, "ORDENTRYDATE", "2026-12-14", "ORDND2TYPE", app.getString(2132017849)},
                {"ORDERLINE", "ODLNOORDER", 41, "ODLNOORDERLINE", 1, "ODLNOARTICLE", 3, "ODLQUANTITYORDER", 3.0}};
        for (Object[] r : rows) {
            ContentValues row = new ContentValues();
            // i starts at 1 and steps by 2, so {"CUSTOMER", "CUSNOCUSTOMER", 7, "CUSNAME",
            // "MARTIN"} puts CUSNOCUSTOMER "7" and CUSNAME "MARTIN"; String.valueOf stores every
            // value as text, 3.0 as "3.0".
            for (int i = 1; i < r.length; i += 2) row.put((String) r[i], String.valueOf(r[i + 1]));
            db.insertOrThrow((String) r[0], null, row);
        }
        // The rows are written before loggedIn so they are already there when the order screens
        // load.
        ActWelcome welcome = loggedIn(app, 0);

        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        Act_Preferences screen = Robolectric.buildActivity(Act_Preferences.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListPreference societies = (ListPreference) screen.findPreference(screen.getString(R.string.pref_facturation_societe));
        // Society 2 is entry 3 of the list, the index then chosen.
        assertEquals("2 : Jardins Sud", societies.getEntries()[3].toString());
        choose(societies, 3);

        welcome.onClickCommandes(null);
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.OrderFilterFragment list = (unnamed.OrderFilterFragment) welcome.currentFragment();
        // The order list fills in the background, so the main looper is run until it has a row or
        // 20000 ms pass.
        StartRunner.idleUntil(() -> list.orderAdapter.getCount() > 0, 20000);
        // The first row's edit button, found by its tag, opens that order's entry screen.
        list.orderAdapter.getView(0, null, list.listView).findViewWithTag("TAG_BUTEDIT").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_OrderEntry.class.getName(), intent.getComponent().getClassName());
        Act_OrderEntry entry = Robolectric.buildActivity(Act_OrderEntry.class, intent).setup().get();
        // The entry's spinner is filled in the background, so the test waits for its adapter
        // before reading the selection.
        StartRunner.idleUntil(() -> entry.spinnerOne != null && entry.spinnerOne.getAdapter() != null, 30000);
        // Order 41 stores society 1, yet position 2, "2 Jardins Sud", is selected: the setting's
        // society is the one taken.
        assertEquals(2, entry.spinnerOne.getSelectedItemPosition());
        assertEquals("2 Jardins Sud", entry.spinnerOne.getSelectedItem().toString());
    }
}
