/*
 * Drives each module's own settings screen from the home screen in Robolectric, then checks the
 * module reads the changed value. Each test seeds the tablet user and the module's parameter rows
 * into the app's SQLite database with row, logs in through StartRunner, opens the module and
 * follows its menu to a preferences activity that next builds from the last started intent.
 * Settings are changed with click and choose, which call the preferences' protected onClick as a
 * tap would and run the main looper, so listeners and stored values settle before the assertions.
 * The handler saved by freshProcess is put back after each test.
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
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import fr.fendato.android.StartRunner;
import fr.fendato.android.services.ExportDashBoardDataService;
import unnamed.DatabaseProvider;
import unnamed.StatisticsFilterFragment;
import unnamed.StoreClosureFragment;
import unnamed.StoreSessionDialog;

/** From the program's start: each module's own settings screen, opened from the module's menu, a setting changed there that the module reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ModulePreferencesFromStartTest {

    /**
     * The default uncaught-exception handler returned by StartRunner.freshProcess, restored after
     * each test.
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

    /** The activity the app started last, shown as Android would. */
    private static <T extends Activity> T next(Class<T> cls) {
        // getNextStartedActivity removes the queued intent; when nothing was started it is null,
        // and the assertion's message then carries the showing dialog's text and the app log.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dialogMessage() + appLog(), intent);
        // Refuses to build an activity of the wrong class from an intent meant for another.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A check box of a settings screen clicked as on the screen (its listener, then the stored value). */
    private static void click(CheckBoxPreference box) {
        // onClick is protected on Preference, so reflection reaches it; it toggles the box, stores
        // the value and calls its listener as a tap does.
        ReflectionHelpers.callInstanceMethod(box, "onClick");
        // Runs what the change posted on the main looper, such as preferences added to or removed
        // from the screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Inserts one row from alternating column names and values; insertOrThrow throws on a
     * constraint failure instead of returning -1, so a bad seed fails the test at once.
     */
    private static void row(SQLiteDatabase db, String table, Object... columns) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i += 2) {
            // Integer values are stored as integers and every other value is cast to String, e.g.
            // "MSTDEFCUSTOMER", 9 goes in as the integer 9; any other value type throws
            // ClassCastException, and an odd count of arguments fails at columns[i + 1].
            if (columns[i + 1] instanceof Integer) row.put((String) columns[i], (Integer) columns[i + 1]);
            else row.put((String) columns[i], (String) columns[i + 1]);
        }
        db.insertOrThrow(table, null, row);
    }

    /**
     * Store: its menu's settings, the dashboard export switched on (its frequency then shows); the till
     * opened afterwards starts the dashboard export for its session.
     */
    @Test
    public void storeSettingsDashboardExportIsStartedWithTheTill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // The store parameters for TAB1 name customer 9 as the default customer and ESP as the
        // payment; the rows below supply that payment code, society 3 and customer 9 of society 3.
        row(db, "PARAMMOBILSTORE", "MSTIDTAB", "TAB1", "MSTDEFCUSTOMER", 9, "MSTLISTPAYMENT", "ESP", "MSTESPPAYMENT", "ESP");
        row(db, "SOCIETY", "SOCNOSOCIETY", 3, "SOCSOCIALREASON", "Jardinerie du Port", "SOCNOSIRET", "12345678900011");
        row(db, "PAYMENTCODE", "CPACODEPARAM", "ESP", "CPADESIGNATION", "Espèces");
        row(db, "CUSTOMER", "CUSNOCUSTOMER", 9, "CUSNAME", "CLIENT COMPTOIR", "CUSNOSOCAUX", 3, "CUSMAKEINVOICE", "1");
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        // Opening the store shows its closure fragment, whose open button the till part uses.
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();

        shadowOf(welcome).clickMenuItem(R.id.store_menu_preferences);
        // No dialog shown: the menu led to the settings without an error.
        assertNull(dialogMessage());
        Act_Preferences_Store settings = next(Act_Preferences_Store.class);
        CheckBoxPreference export = (CheckBoxPreference) settings.findPreference(app.getString(R.string.pref_store_dashboard_export));
        PreferenceCategory dashboard = (PreferenceCategory) settings.findPreference(app.getString(R.string.pref_store_category_dashboard));
        // While the export is off, the cycle preference is not in the dashboard category; enabling
        // the export adds it.
        assertNull(dashboard.findPreference(app.getString(R.string.pref_store_dashboard_cycle)));
        click(export);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_store_dashboard_export), false));
        assertNotNull(dashboard.findPreference(app.getString(R.string.pref_store_dashboard_cycle)));
        settings.onBackPressed();
        // Back from the settings starts ActWelcome again rather than only finishing.
        assertEquals(ActWelcome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The till opened with the user's code, its opening count validated.
        home.openButton.performClick();
        ShadowLooper.idleMainLooper();
        // The session dialog is found by the tag its fragment is shown with; its code field takes
        // the user's code.
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        // The screen the app reaches after the confirmation, as StartRunner.follow returns it; it
        // must be the opening count's validation.
        Activity screen = runner.follow(1000, 20000);
        assertTrue(dialogMessage() + appLog(), screen instanceof Act_StoreValidate);
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuStoreValidate_Valider));
        ShadowLooper.idleMainLooper();
        // Validating the count starts the dashboard export service; the extra's default of 0 makes
        // a missing store id fail the check.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(dialogMessage() + appLog(), service);
        assertEquals(ExportDashBoardDataService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getIntExtra("EXTRAT_DASHBOARD_IDSTORE", 0) > 0);
    }

    /**
     * Chooses an entry of a list setting as its dialog on the screen does. The item's click posts the dialog's
     * dismissal (which stores the value) on the dialog's window, which Robolectric leaves detached: it is run here.
     */
    private static void choose(ListPreference list, int index) {
        // The protected onClick, reached by reflection, opens the list's dialog.
        ReflectionHelpers.callInstanceMethod(list, "onClick");
        // Selects the entry at the index as the dialog's row click would.
        shadowOf((android.app.AlertDialog) list.getDialog()).clickOnItem(index);
        // The dismissal stores the value; it is called here since the posted one would not run on
        // the detached window.
        list.getDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** Statistics: its menu's settings, the week as the default period; the filter screen shown again proposes it. */
    @Test
    public void statisticsSettingsGiveTheFilterItsDefaultPeriod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        row(db, "PARAMMOBILSTAT", "MSCIDTAB", "TAB1");
        row(db, "PARAMSOC", "SOCPARAM", "MStat_PeriodNumber", "SOCVALUE", "1");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickStat(welcome.statsButton);
        ShadowLooper.idleMainLooper();
        StatisticsFilterFragment filter = (StatisticsFilterFragment) welcome.currentFragment();
        // Before the change the filter proposes the year.
        assertEquals("Année", filter.periodTypeSpinner.getSelectedItem().toString());

        shadowOf(welcome).clickMenuItem(R.id.stats_menu_preferences);
        Act_Preferences_Statistics settings = next(Act_Preferences_Statistics.class);
        ListPreference period = (ListPreference) settings.findPreference(app.getString(R.string.pref_stats_period_type));
        // The entry's stored value is not its index: picking index 2 stores "3".
        choose(period, 2);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.pref_stats_period_type), null));
        settings.onBackPressed();
        assertEquals(ActWelcome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The drawer's home entry, then the statistics button again.
        welcome.navigator.onMenuItemSelected(R.drawable.nav_home);
        ShadowLooper.idleMainLooper();
        welcome.onClickStat(welcome.statsButton);
        ShadowLooper.idleMainLooper();
        filter = (StatisticsFilterFragment) welcome.currentFragment();
        assertEquals("Semaine", filter.periodTypeSpinner.getSelectedItem().toString());
        // Both the spinner and the sales period label take the default period.
        assertEquals("Semaine", filter.salesPeriodLabel);
    }

    /**
     * Deliveries: the delivery menu's settings, the mail recipients: the correspondents' functions from the back
     * office's codes, one chosen (kept under the key the mail's recipient list reads); the display switch hides them.
     */
    @Test
    public void deliverySettingsListTheCorrespondentsFunctions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        row(db, "PARAMMOBILDELIVERY", "MDLIDTAB", "TAB1", "MDLDEPOSIT", "0");
        // One function code for the correspondents, which the settings list must show.
        row(db, "CORFUNCTION", "PARCODEPARAM", "CPT", "PARDESIGNATION", "Comptable");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        // The failure message is the current fragment's toString.
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof unnamed.DeliveryMenuFragment);

        shadowOf(welcome).clickMenuItem(R.id.act_main_menu_preferences);
        assertNull(dialogMessage());
        Act_Preferences_Delivery settings = next(Act_Preferences_Delivery.class);
        ListPreference functions = (ListPreference) settings.findPreference(app.getString(R.string.prefTypeZoneReunionKeyName));
        // The seeded function is the third entry, written as "(code) designation".
        assertEquals("(CPT) Comptable", functions.getEntries()[2].toString());
        choose(functions, 2);
        // The list stores the code alone, under the key the mail's recipient list reads.
        assertEquals("CPT", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.prefTypeZoneReunionKeyName), null));
        CheckBoxPreference display = (CheckBoxPreference) settings.findPreference(app.getString(R.string.prefAffichageTypeZoneReunionKeyName));
        // Clearing the display switch removes both the functions list and the mail client
        // preference from the screen.
        click(display);
        assertNull(settings.findPreference(app.getString(R.string.prefTypeZoneReunionKeyName)));
        assertNull(settings.findPreference(app.getString(R.string.prefMailClientKeyName)));
    }

    /**
     * Store settings -> "En-têtes et pieds des tickets": the society's header as its address gives it; the header
     * typed there and saved for the society is the one the tickets print.
     */
    @Test
    public void ticketSettingsGiveTheSocietysTicketHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        row(db, "PARAMMOBILSTORE", "MSTIDTAB", "TAB1", "MSTDEFCUSTOMER", 9, "MSTLISTPAYMENT", "ESP", "MSTESPPAYMENT", "ESP");
        // The society's address, zip code, city and phone, from which the tickets screen builds
        // its default header.
        row(db, "SOCIETY", "SOCNOSOCIETY", 3, "SOCSOCIALREASON", "Jardinerie du Port", "SOCNOSIRET", "12345678900011",
                "SOCADDRESS1", "2 quai Nord", "SOCZIPCODE", "17000", "SOCCITY", "LA ROCHELLE", "SOCPHONE", "0546000000");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        shadowOf(welcome).clickMenuItem(R.id.store_menu_preferences);
        Act_Preferences_Store settings = next(Act_Preferences_Store.class);
        android.preference.Preference tickets = settings.findPreference(app.getString(R.string.pref_store_tickets));
        // The click listener, called directly, starts the tickets activity.
        tickets.getOnPreferenceClickListener().onPreferenceClick(tickets);

        Act_Preferences_Tickets screen = next(Act_Preferences_Tickets.class);
        // Idling lets the tickets screen fill its society spinner and address field.
        ShadowLooper.idleMainLooper();
        assertEquals("Jardinerie du Port", ((android.widget.TextView) screen.societySpinner.getSelectedView()).getText().toString());
        String header = screen.addressField.getText().toString();
        // The default header begins with the address line, then a "zip - city" line, and holds the
        // phone further on.
        assertTrue(header, header.startsWith("2 quai Nord\n17000 - LA ROCHELLE\n") && header.contains("0546000000"));
        screen.addressField.setText("Jardinerie du Port\nOuvert 7j/7");
        // Saving shows the saved toast and stores the typed text as society 3's header.
        shadowOf(screen).clickMenuItem(R.id.action_add);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.info_ticket_settings_saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // SessionManager.getSocietyHeader reads back the header stored for society 3.
        assertEquals("Jardinerie du Port\nOuvert 7j/7", unnamed.SessionManager.getSocietyHeader(app, 3));
    }
}
