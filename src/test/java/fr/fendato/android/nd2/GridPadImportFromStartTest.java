/*
 * Runs the grid pad import from a fresh start against a FakeFtpServer that serves an in-memory
 * Unix file system on this machine, with the FTP preferences pointing at it. openPicker goes from
 * the home menu into the settings and clicks the pad preference; reset presses the picker's
 * neutral button and returns the progress dialog, which runToEnd drives until the import ends,
 * returning its log. Tests put files under /ND2/Temp on the server, then check the tablet's pad
 * folder, the pad ConfigPickerDialog saves as current, and the import marker under /ND2/TAB1. The
 * @After stops the server and releases ContextLGI, so no test inherits either.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.nd2.ActSynchronizeFtpTest.runToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;
import java.nio.charset.StandardCharsets;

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
import org.robolectric.fakes.RoboMenuItem;

import fr.fendato.android.StartRunner;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import unnamed.AlertDialog2;
import unnamed.ConfigPickerDialog;
import unnamed.ResetConfigDialog;
import unnamed.SessionManager;
import unnamed.StoreClosureFragment;

/**
 * From the program's start, the grid pads of the back office: the settings' pad picker, its reset
 * (ResetConfigDialog), which imports the pads from the FTP server of the settings (one run by the test on this
 * machine) into the pads' folder; the imported pad then picked shows its key in the till's pad editor. A pad
 * already on the tablet is replaced only when ticked; with no pad on the server the failure shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GridPadImportFromStartTest {

    /**
     * A 4 by 4 pad with one button at row 0, column 0; its text "Rempotage" is what the pad editor
     * check reads back through getButton(0).text after the import.
     */
    private static final String PAD = "<GridPad rows=\"4\" columns=\"4\" dividerColor=\"#FFFFFF\" backgroundColor=\"#888888\"><GridPadButton color=\"#336699\">"
            + "<Position row=\"0\" column=\"0\"/><Dimension row_span=\"1\" column_span=\"1\"/>"
            + "<Text color=\"#FFFFFF\" size=\"14\">Rempotage</Text></GridPadButton></GridPad>";

    private Thread.UncaughtExceptionHandler handler;
    private FakeFtpServer server;
    /**
     * The server's in-memory files: serverFile adds entries to it before a test, and files.exists
     * checks it after the import.
     */
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // ContextLGI is released and AlertDialog2's static dialog list emptied, so neither holds
        // anything from an earlier test when this one starts.
        ContextLGI.release();
        AlertDialog2.s_dialogs.clear();
        files = ActSynchronizeFtpTest.unixFiles();
        // serve starts the server on the file system above; its control port is read below for the
        // port preference.
        server = ActSynchronizeFtpTest.serve(files);
        Application app = RuntimeEnvironment.getApplication();
        // the shop tablet of the pad editor's test (its user, till row, society, customer), with the FTP settings
        ConfigPadFromStartTest.backOffice(app);
        // an administrator, whom the settings let in
        android.content.ContentValues admin = new android.content.ContentValues();
        // SOFLEVEL 0 is written over the existing user row, found by its name; if that name were
        // missing, update would change zero rows and the user would not become an administrator.
        admin.put("SOFLEVEL", 0);
        unnamed.DatabaseProvider.getDatabase(app).update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
    }

    @After
    public void restore() {
        server.stop();
        ContextLGI.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * The path is absolute on the fake file system and the content is stored as UTF-8 bytes.
     */
    private void serverFile(String path, String content) {
        FileEntry entry = new FileEntry(path);
        entry.setContents(content.getBytes(StandardCharsets.UTF_8));
        files.add(entry);
    }

    /** The settings' pad picker ("Imprimante"), opened from the home screen's menu. */
    private static android.app.Dialog openPicker(ActWelcome welcome) {
        Application app = RuntimeEnvironment.getApplication();
        // Clicking the menu item only records the intent; the settings activity is built from it
        // by hand.
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        Intent next = shadowOf(app).getNextStartedActivity();
        Act_Preferences settings = Robolectric.buildActivity(Act_Preferences.class, next).setup().get();
        Preference pads = settings.findPreference(app.getString(R.string.printKeyName));
        // The pad preference's click listener is called directly, and the looper is idled so the
        // picker dialog shows before it is read.
        pads.getOnPreferenceClickListener().onPreferenceClick(pads);
        shadowOf(Looper.getMainLooper()).idle();
        return StartRunner.showingDialog();
    }

    /** The picker's reset: its progress dialog runs the import; returns the dialog once the import ends. */
    private static AlertDialog2 reset(android.app.Dialog picker) {
        ((androidx.appcompat.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog progress = StartRunner.showingDialog();
        // The assertion message prints whichever dialog is showing if it is not ResetConfigDialog;
        // the AlertDialog2 cast is what runToEnd takes.
        assertTrue(String.valueOf(progress), progress instanceof ResetConfigDialog);
        return (AlertDialog2) progress;
    }

    @Test
    public void padsImportedFromTheServerArePickedAndShowInThePadEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A pad plus an image in its _images folder; both must reach the tablet's pad folder under
        // the same relative paths.
        serverFile("/ND2/Temp/Jardin.xml", PAD);
        serverFile("/ND2/Temp/Jardin_images/pot.png", "png");
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        // The showing dialog's message is the assertion text, so a failed login shows its reason.
        assertTrue(dialogMessage(), welcome.connected);

        String log = runToEnd(reset(openPicker(welcome)));
        // The download message followed by "1" matches the single pad file on the server here; the
        // image does not count as a pad.
        assertTrue(log, log.contains(app.getString(R.string.msg_InfoDownloadGridPads) + "1"));
        String pads = SessionManager.getInstance(app).getTempDirectory(app);
        assertTrue(new File(pads, "Jardin.xml").isFile());
        assertTrue(new File(pads, "Jardin_images/pot.png").isFile());
        // the import's marker is taken back from the tablet's folder
        assertFalse(files.exists("/ND2/TAB1/ImportND2InProgress.txt"));
        // the reset made the default pad the current one
        assertEquals("default_config.xml", ConfigPickerDialog.loadConfig(app).fileName);

        // the picker opened again lists the imported pad; the user checks it
        android.app.Dialog picker = openPicker(welcome);
        ListView list = ((androidx.appcompat.app.AlertDialog) picker).getListView();
        int row = -1;
        // Each row's view is built through the adapter and the radio whose text starts with
        // Jardin.xml is checked; if none matches, row stays -1 and the next assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RadioButton radio = (RadioButton) list.getAdapter().getView(i, null, list).findViewById(2131429807);
            if (radio.getText().toString().startsWith("Jardin.xml")) {
                radio.setChecked(true);
                row = i;
            }
        }
        assertTrue(row >= 0);
        // Dismissing the picker is what stores the checked pad as current, as the loadConfig check
        // right after shows.
        picker.dismiss();
        assertEquals("Jardin.xml", ConfigPickerDialog.loadConfig(app).fileName);

        // the till's pad editor shows the imported key
        welcome.onClickStore(welcome.storeButton);
        shadowOf(Looper.getMainLooper()).idle();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.store_menu_config_pad));
        ConfigPadFromStartTest.typeCode(home);
        android.app.Activity screen = runner.follow(1000, 20000);
        // The failure message prints the activity that opened and any dialog's message, in case
        // the code did not lead to the pad editor.
        assertTrue(screen + " " + dialogMessage(), screen instanceof Act_ConfigPad);
        Act_ConfigPad editor = (Act_ConfigPad) screen;
        assertEquals("Jardin.xml", editor.currentFile.fileName);
        assertEquals("Rempotage", editor.padConfig.getButton(0).text);
    }

    @Test
    public void aPadAlreadyOnTheTabletIsReplacedOnlyWhenTheUserSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serverFile("/ND2/Temp/Jardin.xml", PAD);
        serverFile("/ND2/Temp/Serre.xml", PAD);
        String pads = SessionManager.getInstance(app).getTempDirectory(app);
        // Both server pads already exist on the tablet with content "old", so the import has to
        // ask which ones to replace.
        java.nio.file.Files.write(new File(pads, "Jardin.xml").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        java.nio.file.Files.write(new File(pads, "Serre.xml").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        AlertDialog2 progress = reset(openPicker(welcome));
        // the import asks which of the tablet's pads to replace; the user ticks Serre.xml only
        long end = System.currentTimeMillis() + 30000;
        while (!(StartRunner.showingDialog() instanceof androidx.appcompat.app.AlertDialog) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) StartRunner.showingDialog();
        ListView names = choice.getListView();
        assertEquals(2, names.getAdapter().getCount());
        // The list's order is not assumed: Serre.xml is at 0 if the first item starts with its
        // name, otherwise at 1.
        int serre = String.valueOf(names.getAdapter().getItem(0)).startsWith("Serre.xml") ? 0 : 1;
        shadowOf(names).performItemClick(serre);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String log = runToEnd(progress);
        assertTrue(log, log.contains(app.getString(R.string.msg_InfoDownloadGridPads) + "1"));
        // The ticked pad now holds the server's content while the unticked one keeps "old".
        assertEquals(PAD, new String(java.nio.file.Files.readAllBytes(new File(pads, "Serre.xml").toPath()), StandardCharsets.UTF_8));
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(new File(pads, "Jardin.xml").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void withNoPadOnTheServerTheResetShowsTheFailureAndKeepsThePad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Jardin.xml is saved as the current pad before start, and the server holds no pad, so the
        // reset has nothing to import.
        ConfigPickerDialog.saveConfig(app, new unnamed.ArchiveRequest(SessionManager.getInstance(app).getTempDirectory(app),
                "Jardin.xml", unnamed.FileLocation.INTERNAL));
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        AlertDialog2 progress = reset(openPicker(welcome));
        String log = runToEnd(progress);
        assertTrue(log, log.contains(app.getString(R.string.error_title)));
        // On failure the progress dialog's title becomes the cancel label.
        assertEquals(app.getString(R.string.cancel), progress.titleView.getText().toString());
        assertFalse(log, log.contains(app.getString(R.string.msg_EndImport)));
        // the failed reset leaves the pad chosen and the server's folder without the import's marker
        assertEquals("Jardin.xml", ConfigPickerDialog.loadConfig(app).fileName);
        assertFalse(files.exists("/ND2/TAB1/ImportND2InProgress.txt"));
    }
}
