package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.alnolix.pclservice.PclService;

import fr.fendato.android.StartRunner;
import fr.fendato.android.dialogs.CustomDialogSetAlarmPreference;
import fr.fendato.android.services.AlarmImportData;
import fr.fendato.android.tpe.core.concert.ConcertTerminal;
import unnamed.AccessManager;
import unnamed.DatabaseProvider;

/** From the program's start: the login, then the home screen's menu "Paramétrage" opens the app's parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ParametersFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        AccessManager.instance = null;
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The tablet's administrator logs in, then chooses "Paramétrage" in the home screen's menu. */
    private static Intent parametersFromMenu(Application app) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues admin = new ContentValues();
        admin.put("SOFLEVEL", 0);
        db.update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);

        shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        assertNull(dialogMessage());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Act_Parameters.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void menuOpensTheParametersWithTheirSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Act_Parameters screen = Robolectric.buildActivity(Act_Parameters.class, parametersFromMenu(app)).setup().get();
        assertNull(dialogMessage());
        assertTrue(screen.getListView().getAdapter().getCount() > 20);
        // No terminal mode stored yet: a handset, without the collection terminal's name or the recovery.
        assertEquals(app.getString(R.string.entry_handset), screen.modePref.getSummary().toString());
        assertNull(screen.findPreference(app.getString(R.string.key_terminal_name)));
        // The printer's connection is Bluetooth by default: its address and the printer's pick are shown, the network address is not.
        assertNotNull(screen.nameEntryPref.getParent());
        assertNull(screen.aliasEntryPref.getParent());
        assertEquals(app.getString(R.string.print_mode_none), screen.printerModePref.getSummary().toString());
        // Without a payment terminal mode, its status is left out; no whitelist in the session.
        assertNull(screen.tpeStatusPref.getParent());
        assertNull(screen.findPreference(app.getString(R.string.key_whitelist_category)));
    }

    /** The printer's connection chosen on the screen (network, its address typed) is the one its test send takes. */
    @Test
    public void printerConnectionChosenThereIsTheOneTheTestSendTakes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = parametersFromMenu(app);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_terminal_mode), "svc").commit();
        Act_Parameters screen = Robolectric.buildActivity(Act_Parameters.class, intent).setup().get();
        android.preference.ListPreference connection = (android.preference.ListPreference) screen.findPreference(app.getString(R.string.key_entries));
        String network = app.getString(R.string.pref_entries_numorder);
        assertTrue(java.util.Arrays.asList(connection.getEntryValues()).contains(network));
        if (connection.getOnPreferenceChangeListener().onPreferenceChange(connection, network)) connection.setValue(network);
        assertNotNull(screen.aliasEntryPref.getParent());
        assertNull(screen.nameEntryPref.getParent());
        screen.aliasEntryPref.setText("127.0.0.1");
        unnamed.DisplayController.displayHolder.display = null;
        android.preference.Preference test = screen.findPreference(app.getString(R.string.key_recovery_status));
        test.getOnPreferenceClickListener().onPreferenceClick(test);
        StartRunner.idleUntil(() -> unnamed.DisplayController.displayHolder.display != null
                && !unnamed.DisplayController.displayHolder.display.sent.isEmpty(), 20000);
        assertEquals("TCP:127.0.0.1", unnamed.DisplayController.displayHolder.display.target);
        assertTrue(unnamed.DisplayController.displayHolder.display.sent.toString(),
                unnamed.DisplayController.displayHolder.display.sent.get(0).matches("Test d'impression \\d\\d:\\d\\d:\\d\\d"));
    }

    /** Sets the payment terminal as the screen offers it: its type, then its connection and (on the network) address. */
    static void chooseTerminal(Act_Parameters screen, int type, int connection, String address) {
        choose(screen, R.string.key_tpe_type, screen.getString(type));
        choose(screen, R.string.key_blue_choices, screen.getString(connection));
        if (address != null) choose(screen, R.string.key_blue_forced_code, address);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A shown entry takes a value it offers, as its dialog hands it on (the change listener, then the value kept). */
    private static void choose(Act_Parameters screen, int key, String value) {
        Preference entry = screen.findPreference(screen.getString(key));
        assertNotNull(entry.getKey(), entry.getParent());
        if (entry instanceof ListPreference) assertTrue(Arrays.asList(((ListPreference) entry).getEntryValues()).contains(value));
        assertTrue(entry.getOnPreferenceChangeListener().onPreferenceChange(entry, value));
        if (entry instanceof ListPreference) ((ListPreference) entry).setValue(value);
        else ((EditTextPreference) entry).setText(value);
    }

    private static void click(Act_Parameters screen, int key) {
        Preference entry = screen.findPreference(screen.getString(key));
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A Concert terminal set on the screen, on the network at 127.0.0.1 (its stand-in, whose card authorises a debit
     * up to its limit): opened again, the screen shows it connected (its state probed), its test payment of 0.10 is
     * accepted, and its logout shows it disconnected.
     */
    @Test
    public void aConcertTerminalSetThereShowsItsStateTakesTheTestPaymentAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = parametersFromMenu(app);
        try (ConcertTerminal terminal = new ConcertTerminal("127.0.0.1", 100000)) {
            Act_Parameters screen = Robolectric.buildActivity(Act_Parameters.class, intent).setup().get();
            assertNull(screen.tpeStatusPref.getParent());
            chooseTerminal(screen, R.string.pref_MyTpe_Type_Concert, R.string.pref_blue_entry_none, "127.0.0.1");
            Act_Parameters again = Robolectric.buildActivity(Act_Parameters.class, intent).setup().get();
            StartRunner.idleUntil(() -> "Connecté".equals(String.valueOf(again.tpeStatusPref.getSummary())), 20000);
            click(again, R.string.key_tpe_bt_on);
            StartRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
            assertEquals("Paiement accepté", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("CZ0040300CA00201CB00210CD0010CE003978"), terminal.getRequests());
            click(again, R.string.key_logout_remote);
            assertEquals("Déconnecté", again.tpeStatusPref.getSummary().toString());
        }
    }

    /**
     * A PCL terminal over Bluetooth set on the screen (the PCL service bound): opened again, the screen shows it
     * connected, its test payment of 0.10 is accepted; after its logout (the service let go) it shows disconnected
     * and a test payment is refused.
     */
    @Test
    public void aPclTerminalSetThereShowsItsStateTakesTheTestPaymentAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PclService pcl = TillCardPaymentFromStartTest.pclTerminal(app);
        Intent intent = parametersFromMenu(app);
        chooseTerminal(Robolectric.buildActivity(Act_Parameters.class, intent).setup().get(),
                R.string.pref_entry_cb_interpam_tpe, R.string.pref_MyTpe_Connection_Bluetooth, null);
        Act_Parameters screen = Robolectric.buildActivity(Act_Parameters.class, intent).setup().get();
        assertEquals("Connecté", screen.tpeStatusPref.getSummary().toString());
        assertTrue(screen.tpeStatusPref.isEnabled());
        click(screen, R.string.key_tpe_bt_on);
        StartRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals("Paiement accepté", ShadowToast.getTextOfLatestToast());
        assertEquals("doTransaction OPERATION_DEBIT 10 978", pcl.getRequests().get(pcl.getRequests().size() - 1));
        click(screen, R.string.key_logout_remote);
        assertEquals("Déconnecté", screen.tpeStatusPref.getSummary().toString());
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
        click(screen, R.string.key_tpe_bt_on);
        String refused = "PCL transaction refused or not run";
        StartRunner.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    /** Presses a day button of the alarm dialog as a finger does: each touch flips it. */
    private static void press(android.view.View day) {
        day.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void importTimeSetThereIsTheScheduledImports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = parametersFromMenu(app);
        Act_Parameters screen = Robolectric.buildActivity(Act_Parameters.class, intent).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);

        CustomDialogSetAlarmPreference importAlarm = (CustomDialogSetAlarmPreference) screen.findPreference(
                app.getString(R.string.key_alarm_import_table));
        assertEquals(app.getString(R.string.set_import), importAlarm.getSummary().toString());
        ReflectionHelpers.callInstanceMethod(importAlarm, "onClick");
        press(importAlarm.monday);
        press(importAlarm.thursday);
        importAlarm.timePicker.setCurrentHour(6);
        importAlarm.timePicker.setCurrentMinute(5);
        importAlarm.getDialog().findViewById(R.id.validButtonTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(importAlarm.getDialog());

        // The import's alarm reads the days and time back: one weekly alarm on Monday and one on Thursday at 6:05.
        AlarmImportData alarm = new AlarmImportData();
        assertEquals(6, alarm.getHour(app));
        assertEquals(5, alarm.getMinute(app));
        List<Integer> days = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (!AlarmImportData.class.getName().equals(shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) continue;
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(scheduled.getTriggerAtMs());
            assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(5, at.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY * 7, scheduled.getIntervalMs());
            days.add(at.get(Calendar.DAY_OF_WEEK));
        }
        assertEquals(List.of(Calendar.MONDAY, Calendar.THURSDAY), days.stream().sorted().toList());

        // Opened again, the screen shows the days and time kept.
        Act_Parameters again = Robolectric.buildActivity(Act_Parameters.class, intent).setup().get();
        String summary = again.findPreference(app.getString(R.string.key_alarm_import_table)).getSummary().toString();
        assertTrue(summary, summary.contains("Lun") && summary.contains("Jeu") && summary.endsWith("6:05"));
    }
}
