/*
 * Drives the rights screen's FTP export and import against an in-memory FTP server. Each test
 * starts with a fresh process, a fake Unix file system served by FakeFtpServer, and the tablet's
 * FTP settings pointing at that server's port. It also gets one allowed order-list right for
 * DUPONT and the ND2PARAM row of tablet TAB1. The server, its files and the saved crash handler
 * are fields shared by setup, tests and teardown, and teardown stops the server. The tests reach
 * the screen by logging in and going through the storage space. They then check the progress
 * dialog's title, the files on the server and USERACCESS as rights() dumps it.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.nd2.ActSynchronizeFtpTest.filesUnder;
import static fr.fendato.android.nd2.ActSynchronizeFtpTest.runToEnd;
import static fr.fendato.android.nd2.ActSynchronizeFtpTest.tabletWithFtpSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.SwitchPreference;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import org.robolectric.shadows.ShadowDialog;

import fr.fendato.android.StartRunner;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import unnamed.AlertDialog2;
import unnamed.DatabaseProvider;

/**
 * From the program's start, the rights screen's menu sends the users' rights to the FTP server of the settings (one
 * run by the test on this machine) and loads a rights archive chosen on it into USERACCESS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UserAccessTransferFromStartTest {

    /**
     * The default crash handler that freshProcess returns; restore puts it back.
     */
    private Thread.UncaughtExceptionHandler handler;
    private FakeFtpServer server;
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // Released both before and after each test, with AlertDialog2's static dialog list cleared
        // too, so each test starts without what a previous one left there.
        ContextLGI.release();
        AlertDialog2.s_dialogs.clear();
        files = ActSynchronizeFtpTest.unixFiles();
        server = ActSynchronizeFtpTest.serve(files);
        tabletWithFtpSettings(server.getServerControlPort());
        // DUPONT's order-list right, allowed: the import test expects the archive's 0 to replace
        // it, and the failure test expects it unchanged.
        ContentValues right = new ContentValues();
        right.put("UAUSER", "DUPONT");
        right.put("UAACCESS", RuntimeEnvironment.getApplication().getString(R.string.ua_Order_List));
        right.put("UAALLOW", 1);
        DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()).insertOrThrow("USERACCESS", null, right);
        // the orders' module, whose rights the screen shows
        ContentValues param = new ContentValues();
        param.put("ND2IDTAB", "TAB1");
        param.put("ND2LOGIN", "DUPONT");
        DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()).insertOrThrow("ND2PARAM", null, param);
    }

    @After
    public void restore() {
        server.stop();
        ContextLGI.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Login, the home menu's storage space, its authorizations: the rights screen. */
    private static Act_ManageUserAccess rightsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(welcome.connected);
        shadowOf(welcome).clickMenuItem(R.id.menu_manage_space);
        Act_ManageSpace space = Robolectric.buildActivity(Act_ManageSpace.class, shadowOf(app).getNextStartedActivity()).setup().get();
        space.findViewById(R.id.action_authorizations).performClick();
        // The authorizations button starts the rights screen; its intent is taken here and the
        // activity built and set up from it.
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Act_ManageUserAccess.class, next).setup().get();
    }

    /** The menu's import: its dialog, once the archives' chooser shows or the import has ended. */
    private static AlertDialog2 importFromMenu(Act_ManageUserAccess rights) throws Exception {
        assertTrue(shadowOf(rights).clickMenuItem(R.id.action_import_data));
        // Once the main looper has run, the import's progress dialog is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        // Waits until either the progress stops running (an import that ended, as on a missing
        // folder) or an AlertDialog shows, which is the archives' chooser; the same progress
        // dialog is returned in both cases for runToEnd.
        StartRunner.idleUntil(() -> !progress.running || ShadowDialog.getLatestDialog() instanceof AlertDialog, 30000);
        return progress;
    }

    /**
     * Dumps USERACCESS as one "user;access;allow" line per row, sorted by user then access, so the
     * comparisons hold whatever the insertion order; UANOACCESS is left out.
     */
    private static String rights() {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication())
                .rawQuery("SELECT UAUSER, UAACCESS, UAALLOW FROM USERACCESS ORDER BY UAUSER, UAACCESS", null)) {
            while (c.moveToNext()) sb.append(c.getString(0)).append(';').append(c.getString(1)).append(';').append(c.getInt(2)).append('\n');
        }
        return sb.toString();
    }

    /**
     * The paths of the files under dir on the fake file system, as filesUnder collects them.
     */
    private static List<String> filesIn(UnixFakeFileSystem files, String dir) {
        List<String> found = new ArrayList<>();
        filesUnder(files, dir, found);
        return found;
    }

    @Test
    public void exportSendsTheRightsToTheServersRightsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Act_ManageUserAccess rights = rightsScreen();
        assertTrue(shadowOf(rights).clickMenuItem(R.id.action_export_data));
        AlertDialog name = (AlertDialog) StartRunner.showingDialog();
        assertNotNull(name);
        // The export's name dialog holds its text field as the first child of its custom view.
        EditText typed = (EditText) ((ViewGroup) name.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        typed.setText("DROITS");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        // An ok title marks a successful export; the log and the app log explain a failure.
        assertEquals(log + StartRunner.appLog(), app.getString(android.R.string.ok), progress.titleView.getText().toString());

        List<String> sent = filesIn(files, "/ND2/UserAccess");
        assertEquals(log, 1, sent.size());
        // Exactly one archive is expected: the typed name, a group of eight digits, a group of
        // six, then the tablet id TAB1.
        assertTrue(sent.get(0), sent.get(0).matches("/ND2/UserAccess/DROITS_\\d{8}_\\d{6}_TAB1\\.zip"));
        String csv = ActSynchronizeFtpTest.csvOf((FileEntry) files.getEntry(sent.get(0)));
        assertTrue(csv, csv.contains("DUPONT") && csv.contains(app.getString(R.string.ua_Order_List)));
        // the send's marker does not stay in the tablet's folder
        assertEquals(List.of(), filesIn(files, "/ND2/TAB1"));
    }

    @Test
    public void importLoadsTheRightsArchiveChosenOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String orderList = app.getString(R.string.ua_Order_List);
        // An archive whose single CSV entry, written in ISO-8859-1, turns DUPONT's order-list
        // right off and MARTIN's on.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("UserAccess.csv"));
            out.write(("UANOACCESS;UAUSER;UAACCESS;UAALLOW\r\n1;DUPONT;" + orderList + ";0\r\n2;MARTIN;" + orderList + ";1\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.closeEntry();
        }
        FileEntry archive = new FileEntry("/ND2/UserAccess/DROITS_14122026_080000_TAB2.zip");
        archive.setContents(zip.toByteArray());
        files.add(archive);
        // listed before the archive, a file that is no archive: the chooser lists the archives only
        FileEntry note = new FileEntry("/ND2/UserAccess/DROITS.csv");
        note.setContents("droits".getBytes(StandardCharsets.US_ASCII));
        files.add(note);

        Act_ManageUserAccess rights = rightsScreen();
        // The fourth category shows the order-list switch, checked by the right set up in
        // freshProcess.
        rights.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchPreference) rights.prefsFragment.findPreference(orderList)).isChecked());
        AlertDialog2 progress = importFromMenu(rights);
        ListView chooser = ((AlertDialog) StartRunner.showingDialog()).getListView();
        // Only the .zip file is listed; the .csv beside it is left out.
        assertEquals(1, chooser.getCount());
        assertEquals(archive.getName(), chooser.getItemAtPosition(0).toString());
        chooser.performItemClick(null, 0, 0);
        String log = runToEnd(progress);
        assertEquals(log + StartRunner.appLog(), app.getString(R.string.stats_manage_space_yes), progress.titleView.getText().toString());
        // The table holds exactly the archive's two rows: DUPONT's earlier allowed right is gone,
        // replaced by the archive's 0.
        assertEquals("DUPONT;" + orderList + ";0\nMARTIN;" + orderList + ";1\n", rights());
        // the import's marker is taken back from the tablet's folder
        assertEquals(List.of(), filesIn(files, "/ND2/TAB1"));
        // at its end the dialog loads the user's imported rights on the screen: the orders' switch is off
        assertFalse(((SwitchPreference) rights.prefsFragment.findPreference(orderList)).isChecked());
    }

    @Test
    public void failedImportsKeepTheRightsAndLeaveNoMarker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A snapshot of the rights set up in freshProcess, compared after each failed import.
        String before = rights();
        // no rights' folder on the server
        Act_ManageUserAccess rights = rightsScreen();
        AlertDialog2 progress = importFromMenu(rights);
        String log = runToEnd(progress);
        // With no rights folder on the server, the title is the failure text and the log carries
        // the error title.
        assertEquals(log, app.getString(R.string.stats_manage_space_no), progress.titleView.getText().toString());
        assertTrue(log, log.contains(app.getString(R.string.error_title)));
        assertEquals(before, rights());
        assertEquals(List.of(), filesIn(files, "/ND2/TAB1"));
        progress.dismiss();

        // an archive that is no zip: refused before the rights are emptied
        FileEntry broken = new FileEntry("/ND2/UserAccess/DROITS.zip");
        broken.setContents("droits".getBytes(StandardCharsets.US_ASCII));
        files.add(broken);
        // The broken archive is the folder's only file, so the chooser's first item is that
        // archive.
        progress = importFromMenu(rights);
        ((AlertDialog) StartRunner.showingDialog()).getListView().performItemClick(null, 0, 0);
        log = runToEnd(progress);
        assertEquals(log, app.getString(R.string.stats_manage_space_no), progress.titleView.getText().toString());
        assertEquals(before, rights());
        assertEquals(List.of(), filesIn(files, "/ND2/TAB1"));
    }
}
