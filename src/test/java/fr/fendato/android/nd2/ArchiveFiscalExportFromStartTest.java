/*
 * End-to-end Robolectric test of the fiscal archive export. It starts a MockFtpServer fake server
 * on a free local port, with one account and a /Envoi/ND2 directory. It seeds preferences and the
 * database with the FTP settings, a society, a closed store session, an invoice and its order
 * dated three days ago. It then logs in, opens the synchronisation screen from the navigator's
 * last entry and chooses the remote-export menu. On Act_ArchiveFiscalExport it picks the first
 * society, types the last seven days as the period, starts the export and waits for the progress
 * dialog to stop. Finally ArchiveReader, set up from the same saved FTP settings, lists the
 * uploaded zip, downloads it and checks its entries.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import fr.fendato.android.StartRunner;
import unnamed.AlertDialog2;
import unnamed.ArchiveEntry;
import unnamed.ArchiveReader;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import unnamed.DatabaseProvider;
import unnamed.ExportHelper;
import unnamed.ExportSession;

/**
 * From the program's start: the synchronisation screen's menu "fiscal archive" (Act_ArchiveFiscalExport), the
 * society and the period chosen, the export: ArchiveExportTask sends the period's archive to the back office's FTP
 * server (one run by the test on this machine), where ArchiveReader finds it and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ArchiveFiscalExportFromStartTest {

    /**
     * Holds the handler returned by StartRunner.freshProcess, which restore installs again as the
     * default uncaught-exception handler.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * The fake server is started before each test and stopped after it. Its port is read at run
     * time and written into the preferences.
     */
    private FakeFtpServer server;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        ContextLGI.release();
        // Clears AlertDialog2's static dialog collection, so dialogs recorded earlier are not
        // still there when this test starts.
        AlertDialog2.s_dialogs.clear();
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        // The fake server serves only what this file system holds, and it starts with just this
        // directory tree.
        files.add(new DirectoryEntry("/Envoi/ND2"));
        server = new FakeFtpServer();
        // Port 0 lets the server take any free port. getServerControlPort returns the real port
        // only after start, and tabletWithATicket reads it, so that method must run after this
        // setup.
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
    }

    @After
    public void restore() {
        server.stop();
        ContextLGI.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The tablet, its FTP server, its society, and a closed till session of the period with its invoiced ticket. */
    private void tabletWithATicket(Application app) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        // The FTP settings are committed synchronously, and the port is stored as a string. The
        // same preferences are later read by ExportHelper.loadFtpSettings for the back-office
        // side.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        db.insertOrThrow("SOCIETY", null, society);
        // The day is three days back at 10:12, written as an ISO date followed by a time, so it
        // falls inside the seven-day period typed on the export screen.
        String day = LocalDate.now().minusDays(3) + "T10:12:00";
        ContentValues state = new ContentValues();
        state.put("SSTIDSTATE", 4);
        // The session is stored with the app's closed-store string and society 3. The invoice and
        // order also point at society 3, and the order's ORDINVOICED refers to invoice 501.
        state.put("SSTSTATE", app.getString(R.string.mobilStoreClosed));
        state.put("SSTNOSOCAUX", 3);
        state.put("SSTDATEOPEN", day);
        state.put("SSTDATECLOSE", day);
        state.put("SSTEXECUTIONDATE", day);
        state.put("SSTUSER", "DUPONT");
        state.put("SSTSTORENAME", "TAB1");
        db.insertOrThrow("STORESTATE", null, state);
        ContentValues invoice = new ContentValues();
        invoice.put("INVNOINVOICE", 501);
        invoice.put("INVINVOICENUMBER", 501);
        invoice.put("INVNOSOCAUX", 3);
        invoice.put("INVVALIDATE", day);
        invoice.put("INVCREATIONDATE", day);
        db.insertOrThrow("INVOICE", null, invoice);
        ContentValues ticket = new ContentValues();
        ticket.put("ORDNOORDER", 101);
        ticket.put("ORDNOCUSTOMER", 9);
        ticket.put("ORDNOSOCAUX", 3);
        ticket.put("ORDINVOICED", 501);
        ticket.put("ORDENTRYDATE", day);
        db.insertOrThrow("ORDERS", null, ticket);
    }

    @Test
    public void theSocietysArchiveOfThePeriodIsSentAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithATicket(app);
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.navigator.onMenuItemSelected(welcome.navigator.items.get(welcome.navigator.items.size() - 1).id);
        Activity screen = runner.follow(1000, 20000);
        assertTrue(screen + " " + dialogMessage(), screen instanceof Act_Synchronize);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menuSynchronize_ExpRemote));
        screen = runner.follow(1000, 20000);
        // Writes a dump of the runner, the current dialog and the app log to
        // target/archive-fiscal.txt before the check, so the file holds the state even if the
        // check fails. The file is written again after the export.
        StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog(), new File("target/archive-fiscal.txt"));
        assertTrue(screen + " " + dialogMessage() + appLog(), screen instanceof Act_ArchiveFiscalExport);
        Act_ArchiveFiscalExport export = (Act_ArchiveFiscalExport) screen;
        // The society picked in the list, the period typed (as the date pickers write it).
        export.typeInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The period runs from seven days ago to today in dd/MM/yyyy, so it includes the session
        // and ticket dated three days back.
        export.startDateInput.setText(unnamed.DateUtils.format(LocalDate.now().minusDays(7), "dd/MM/yyyy"));
        export.endDateInput.setText(unnamed.DateUtils.format(LocalDate.now(), "dd/MM/yyyy"));
        export.exportButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after the click is taken to be the export's progress dialog; the cast
        // fails if a different dialog type was shown last.
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        // Waits, up to the given limit, until the progress dialog's running flag turns false.
        StartRunner.idleUntil(() -> !progress.running, 60000);
        StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog(), new File("target/archive-fiscal.txt"));
        assertFalse(progress.running);

        // The back office's side: ArchiveReader on the same FTP settings lists the archive and downloads it.
        ExportSession session = ExportHelper.loadFtpSettings(app, true);
        ArchiveReader reader = new ArchiveReader(15);
        reader.applySettings(session, app);
        String folder = app.getString(R.string.Ftp_type_send) + app.getString(R.string.Ftp_Rep_App) + app.getString(R.string.FTPArchivesFiscalPersonalise);
        // Lists only the zip files in the archive folder; exactly one must be there, the archive
        // this export sent.
        ArrayList<ArchiveEntry> entries = reader.listEntries(folder, "*.zip");
        assertEquals(appLog(), 1, entries.size());
        String name = entries.get(0).name;
        // The file name must start with the society name, society number 3 and store name TAB1,
        // joined by underscores.
        assertTrue(name, name.startsWith("Jardinerie du Port_3_TAB1_"));
        File local = new File(app.getCacheDir(), "back-office");
        // Downloads into a back-office folder under the cache directory; the zip is then opened
        // from that folder under the same name.
        reader.downloadFile(folder + "/" + name, local.getPath(), name, null);
        reader.disconnect();
        StringBuilder tables = new StringBuilder();
        try (ZipFile zip = new ZipFile(new File(local, name))) {
            // Collects every entry name followed by '|', so the assertion message shows the full
            // list if it fails.
            for (ZipEntry e : java.util.Collections.list(zip.entries())) tables.append(e.getName()).append('|');
        }
        // The archive must hold at least the INVOICE, STORESTATE and SOCIETY tables as CSV files;
        // other entries are allowed.
        assertTrue(tables.toString(), tables.indexOf("INVOICE.csv") >= 0 && tables.indexOf("STORESTATE.csv") >= 0 && tables.indexOf("SOCIETY.csv") >= 0);
    }
}
