/*
 * Drives the synchronisation's other jobs from the app's start against a fake FTP server. These
 * are the weekly import alarm set in the parameters and run when it rings, the import held back
 * while a customer is still to be sent, and the pad images copied at login. They also cover import
 * refusals (wrong password, missing tablet archive, tablet blocked by the back office), the
 * correspondent send, and the database and log exports from the sync screen's menu. Each test
 * seeds the fake server's files or the database, starts through StartRunner and waits on the
 * progress dialog with ActSynchronizeFtpTest.runToEnd. It then checks what landed on the server,
 * the local rows or the screen reached. Setup and teardown reset the framework singleton and the
 * dialog list, and start and stop the server around every test.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.nd2.ActSynchronizeFtpTest.filesUnder;
import static fr.fendato.android.nd2.ActSynchronizeFtpTest.runToEnd;
import static fr.fendato.android.nd2.ActSynchronizeFtpTest.startOnSyncScreen;
import static fr.fendato.android.nd2.ActSynchronizeFtpTest.tabletWithFtpSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fr.fendato.android.StartRunner;
import fr.fendato.android.dialogs.CustomDialogSetAlarmPreference;
import fr.fendato.android.services.AlarmImportData;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import unnamed.AlertDialog2;
import unnamed.DatabaseProvider;
import unnamed.ZipUtils;

/**
 * From the program's start, the synchronisation's other jobs against the FTP server of the settings (one run by the
 * test on this machine): the scheduled import set in the parameters, the back office's lock of the tablet, the
 * correspondents' send, and the database and log exports of the sync screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SynchronizeFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    /**
     * Fake FTP server whose control port goes into the tablet's settings.
     */
    private FakeFtpServer server;
    /**
     * The server's in-memory file system, filled by the tests and read back to see uploads.
     */
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // Releases the singleton and clears the static AlertDialog2 list before the server starts,
        // so no earlier test's dialogs or context are reused.
        ContextLGI.release();
        AlertDialog2.s_dialogs.clear();
        files = ActSynchronizeFtpTest.unixFiles();
        server = ActSynchronizeFtpTest.serve(files);
        // Points the tablet's FTP settings at the port this server listens on.
        tabletWithFtpSettings(server.getServerControlPort());
    }

    @After
    public void restore() {
        // The server is stopped before the singleton is released and the handler restored.
        server.stop();
        ContextLGI.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The back office's zip for the tablet: two customers, one article. */
    private void backOfficeData() throws Exception {
        // Two customers and one article, each table as CSV with a header row and CRLF line ends;
        // the linked map keeps the tables in this order.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("CUSTOMER", "CUSNOCUSTOMER;CUSNAME;CUSCITY\r\n1001;MARTIN;LYON\r\n1002;BERNARD;NANTES\r\n");
        data.put("ARTICLE", "ARTNOARTICLE;ARTSPECIES\r\n101;VIN ROUGE\r\n");
        // The helper packs these tables into the tablet's archive on the fake server.
        ActSynchronizeFtpTest.backOfficeExport(files, DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()), data);
    }

    private static int count(String sql) {
        // The try block closes the cursor; moveToFirst and then column 0 read the query's single
        // value.
        try (Cursor c = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()).rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void importAlarmSetInTheParametersLoadsTheTabletsDataWhenItRings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOfficeData();
        // An Images.zip with fixed bytes is placed on the server beside the data archive.
        FileEntry pictures = new FileEntry("/ND2/Images/Images.zip");
        pictures.setContents(new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        files.add(pictures);
        ContentValues admin = new ContentValues();
        // The login user's row gets level 0 before the login; the test then reaches the parameters
        // through the menu.
        admin.put("SOFLEVEL", 0);
        DatabaseProvider.getDatabase(app).update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        // The menu click only records the started intent, so the test builds the parameters
        // activity from it.
        Act_Parameters parameters = Robolectric.buildActivity(Act_Parameters.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Overlay and exact-alarm permissions are granted before the alarm dialog is used.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // the import's alarm: Wednesdays at 06:30
        CustomDialogSetAlarmPreference importing = (CustomDialogSetAlarmPreference)
                parameters.findPreference(app.getString(R.string.key_alarm_import_table));
        // onClick is called by reflection to open the preference's dialog.
        ReflectionHelpers.callInstanceMethod(importing, "onClick");
        // One ACTION_DOWN touch selects Wednesday.
        importing.wednesday.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        importing.timePicker.setCurrentHour(6);
        importing.timePicker.setCurrentMinute(30);
        importing.getDialog().findViewById(R.id.validButtonTime).performClick();
        // Idles the main looper, so the work of the validation runs before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm set = null;
        // Picks the alarm whose pending intent targets AlarmImportData; if several match, the last
        // one is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (AlarmImportData.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) set = alarm;
        }
        assertNotNull(set);
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(set.triggerAtTime);
        assertEquals(Calendar.WEDNESDAY, when.get(Calendar.DAY_OF_WEEK));
        assertEquals(6, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, when.get(Calendar.MINUTE));
        // Weekly repeat: INTERVAL_DAY * 7 is 604800000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, set.interval);

        // it rings: the program starts with the import's flag, which opens the sync screen and runs the import
        new AlarmImportData().onReceive(app, shadowOf(set.operation).getSavedIntent());
        assertTrue(runner.dump(), runner.follow(1000, 60000) instanceof Act_Synchronize);
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        // Both back office customers are loaded, along with the article and its species.
        assertTrue(log + StartRunner.appLog(), log.contains(app.getString(R.string.msg_EndImport)));
        assertEquals(2, count("SELECT COUNT(*) FROM CUSTOMER"));
        assertEquals(1, count("SELECT COUNT(*) FROM ARTICLE WHERE ARTSPECIES = 'VIN ROUGE'"));
        // the import's notification opens the sync screen
        android.app.Notification shown = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(Act_Synchronize.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void importAlarmKeepsTheTabletsDataWhileACustomerIsNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOfficeData();
        // A local customer with CUSNEEDEXPORT = 1 is still to be sent.
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 7);
        customer.put("CUSNAME", "NOUVEAU");
        customer.put("CUSNEEDEXPORT", 1);
        DatabaseProvider.getDatabase(app).insertOrThrow("CUSTOMER", null, customer);

        StartRunner runner = new StartRunner();
        // Uses a plain explicit intent for the receiver rather than a scheduled alarm's.
        new AlarmImportData().onReceive(app, new Intent(app, AlarmImportData.class));
        assertTrue(runner.dump(), runner.follow(1000, 60000) instanceof Act_Synchronize);
        String message = StartRunner.dialogMessage();
        assertNotNull(runner.dump(), message);
        // The sync screen shows the waiting message instead of running the import.
        assertTrue(message, message.startsWith(app.getString(R.string.Synchronize_Import_Waiting)));
        // Only the local customer remains: the back office's two were not loaded, and the local
        // one was not erased.
        assertEquals(1, count("SELECT COUNT(*) FROM CUSTOMER"));
    }

    @Test
    public void loginCopiesThePadButtonsImagesIntoThePadsImageFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a pad layout as the grid pad import downloads it, its button's image among the downloaded pictures
        File temp = app.getExternalFilesDir(app.getString(R.string.DIRECTORY_TEMP));
        Files.write(new File(temp, "caisse.xml").toPath(), ("<GridPad rows=\"1\" columns=\"1\" dividerWidth=\"2\" dividerColor=\"#ffffffff\" backgroundColor=\"#ff888888\""
                + " policeSize=\"24\" buttonsRadius=\"0\"><GridPadButton type=\"NORMAL\" color=\"#ffff0000\">"
                + "<Position row=\"0\" column=\"0\"/><Image>vin.png</Image></GridPadButton></GridPad>").getBytes(StandardCharsets.UTF_8));
        // A three-byte image in the photos folder, which the login is expected to copy.
        Files.write(new File(app.getExternalFilesDir(app.getString(R.string.DIRECTORY_PHOTOS)), "vin.png").toPath(), new byte[]{1, 2, 3});

        new StartRunner().startAndLogin("secret");
        // The copy lands in a folder named after the layout with _images added.
        File copy = new File(temp, "caisse_images/vin.png");
        assertTrue(copy.isFile());
        assertEquals(3, copy.length());
    }

    /** The sync screen's import, confirmed, ends refused; returns the lines it listed. */
    private static String importRefused(Act_Synchronize screen) throws Exception {
        // Starts the import from the sync screen's button, then idles so its confirmation dialog
        // shows.
        screen.findViewById(R.id.sync_btn_begin_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        // The refusal shows as the progress title; the listed lines serve as the failure message.
        assertEquals(log, RuntimeEnvironment.getApplication().getString(R.string.msg_ImportNotComplete), progress.titleView.getText().toString());
        // Dismissed and idled, so a second call on the same screen gets its own new progress
        // dialog.
        progress.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return log;
    }

    @Test
    public void importIsRefusedWithAWrongPasswordThenWithoutTheTabletsZip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileEntry version = new FileEntry("/ND2/TAB1/Version.txt");
        // The version file names the tablet's archive, ND2_TAB1.zip, which is never put on the
        // server.
        version.setContents("1.0\r\n2026-12-14 08:00:00\r\nND2_TAB1.zip\r\n".getBytes(StandardCharsets.US_ASCII));
        files.add(version);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A wrong FTP password; commit writes it at once, before the screen starts.
        prefs.edit().putString(app.getString(R.string.pref_FTP_Pwd_Key), "wrong").commit();
        Act_Synchronize screen = startOnSyncScreen(new StartRunner());
        String log = importRefused(screen);
        // The first attempt fails at the connection.
        assertTrue(log, log.contains(app.getString(R.string.msg_ErrorFTPConnect)));

        // the right password, but no zip for the tablet: refused, and the import's marker does not stay on the server
        prefs.edit().putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret").commit();
        log = importRefused(screen);
        // With the password fixed, the attempt fails at the download because the archive is
        // missing.
        assertTrue(log, log.contains(app.getString(R.string.msg_ErrorFTPDownload)));
        List<String> left = new ArrayList<>();
        filesUnder(files, "/ND2/TAB1", left);
        // Only Version.txt is left, so the import's marker written during the run was removed
        // again.
        assertEquals(List.of("/ND2/TAB1/Version.txt"), left);
    }

    @Test
    public void tabletLockedByTheBackOfficeIsRefusedAndSentToTheSyncScreenAtTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOfficeData();
        // An empty file named by the block resource in the tablet's folder marks the tablet as
        // blocked.
        files.add(new FileEntry("/ND2/TAB1/" + app.getString(R.string.synchronize_block_tablet)));

        String log = importRefused(startOnSyncScreen(new StartRunner()));
        assertTrue(log, log.contains(app.getString(R.string.exception_synchronize_block_tablet)));
        // The refusal leaves the app locked.
        assertTrue(ZipUtils.isLocked(app));

        // the next start goes to the sync screen, not to the login; the tablet's data is erased
        StartRunner.freshProcess();
        ContextLGI.release();
        StartRunner next = new StartRunner();
        assertTrue(next.dump(), next.start(1000, 60000) instanceof Act_Synchronize);
        assertEquals("Tablette est bloquée par le BackOffice !", ShadowToast.getTextOfLatestToast());
        // No user rows are left: the tablet's data was erased.
        assertEquals(0, count("SELECT COUNT(*) FROM SOFTUSER"));
    }

    @Test
    public void sendDataUploadsTheNewCorrespondentToTheCorrespondentsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues corres = new ContentValues();
        corres.put("CORNOCORRES", 31);
        corres.put("CORNOCUSTOMER", 7);
        corres.put("CORNAME", "DURAND");
        corres.put("CORNEEDEXPORT", 1);
        // The correspondent is both new and waiting to be exported.
        corres.put("CORISNEWCORRES", 1);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.insertOrThrow("CORRES", null, corres);

        Act_Synchronize screen = startOnSyncScreen(new StartRunner());
        // Calls the click handler directly with the export button.
        screen.onClickSendData(screen.findViewById(R.id.post_update_tab_btn_export));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        assertEquals(log + StartRunner.appLog(), app.getString(R.string.Synchronize_ExportComplete), progress.titleView.getText().toString());

        List<String> sent = new ArrayList<>();
        filesUnder(files, "/Envoi/ND2/TAB1/" + app.getString(R.string.FTPExportCorresFolder), sent);
        // Exactly one archive lands in the correspondents folder.
        assertEquals(sent.toString(), 1, sent.size());
        // The archive name carries the correspondent's number 31, then a stamp of 8 digits, an
        // underscore and 6 digits.
        assertTrue(sent.get(0), sent.get(0).matches(".*/CorresExported_31_\\d{8}_\\d{6}\\.zip"));
        // a new correspondent goes with number 0, the back office gives his number
        String csv = ActSynchronizeFtpTest.csvOf((FileEntry) files.getEntry(sent.get(0)));
        assertTrue(csv, csv.contains("DURAND"));
        // Both flags are cleared, so 0 + 0 gives 0.
        assertEquals(0, count("SELECT CORNEEDEXPORT + CORISNEWCORRES FROM CORRES WHERE CORNOCORRES = 31"));
    }

    @Test
    public void menuSendsTheTabletsDatabaseToItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Act_Synchronize screen = startOnSyncScreen(new StartRunner());
        // clickMenuItem returns true only when the menu handled the item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuSynchronize_Explorer));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        assertTrue(log + StartRunner.appLog(), log.contains(app.getString(R.string.Synchronize_EndSend)));
        List<String> sent = new ArrayList<>();
        filesUnder(files, "/Envoi/ND2/TAB1", sent);
        // The database is sent under a fixed archive name in the tablet's upload folder.
        assertTrue(sent.toString(), sent.contains("/Envoi/ND2/TAB1/SqliteDataBase.zip"));
    }

    @Test
    public void menuSendsTheLogsToTheTabletsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Act_Synchronize screen = startOnSyncScreen(new StartRunner());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuSynchronize_SaisieMan));
        String zip = "/Envoi/ND2/TAB1/" + app.getString(R.string.defaultSystemInformationFilename) + ".zip";
        List<String> sent = new ArrayList<>();
        // the archive, and no more the marker of the send in progress
        StartRunner.idleUntil(() -> {
            sent.clear();
            filesUnder(files, "/Envoi/ND2/TAB1", sent);
            return sent.equals(List.of(zip));
        }, 30000);
        // Repeated outside the wait, so a timeout still fails with the app log as its message.
        assertEquals(StartRunner.appLog(), List.of(zip), sent);
        String csv = ActSynchronizeFtpTest.csvOf((FileEntry) files.getEntry(zip));
        // The archive's CSV has the LOGCOMMENT column, which shows the log rows were exported.
        assertTrue(csv, csv.contains("LOGCOMMENT"));
    }
}
