/*
 * Runs the synchronisation screen end to end against an in-process fake FTP server, for import,
 * send, picture, configuration, backup-alarm and label-template flows. Each test gets a fresh fake
 * file system holding the tablet's folder and a server on a free port. tabletWithFtpSettings
 * writes that port into the FTP preferences, so the server must be started in setup before a test
 * calls it. A test seeds database rows or server files, goes through the login to the sync screen,
 * starts a task, waits on its progress dialog with runToEnd, then checks the files left on the
 * server and the database flags. backOfficeExport builds the import archive, filesUnder lists what
 * was uploaded, and csvOf reads an uploaded zip's CSV text.
 */
package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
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
 * From the program's start, the synchronisation screen against the FTP server of the settings (one run by the test
 * on this machine): the import button fetches the tablet's zip and loads its tables into the app's database; the
 * send exports a customer made on the tablet and uploads its zip to the tablet's folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ActSynchronizeFtpTest {

    /**
     * Default uncaught exception handler returned by StartRunner.freshProcess, restored in
     * restore.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * Started in setup and stopped in restore, so each test talks to its own server.
     */
    private FakeFtpServer server;
    /**
     * The file system the server serves; tests add entries to it before a run and inspect uploads
     * through it afterwards.
     */
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        ContextLGI.release();
        // a new process holds no open dialog id (an earlier test's send dialog stays open)
        AlertDialog2.s_dialogs.clear();
        // Built before the server because serve attaches it to the server before starting it.
        files = unixFiles();
        server = serve(files);
    }

    /** The server's files; as on a Unix server, "//ND2/Images" (the picture import's folder) is the absolute "/ND2/Images". */
    static UnixFakeFileSystem unixFiles() {
        // Both overrides collapse runs of slashes before the base check, so
        // "//ND2/Images/Images.zip" becomes "/ND2/Images/Images.zip", counts as absolute, and
        // resolves to the entry the picture test adds.
        UnixFakeFileSystem files = new UnixFakeFileSystem() {
            @Override
            public boolean isAbsolute(String path) {
                return super.isAbsolute(path.replaceAll("/{2,}", "/"));
            }

            @Override
            protected String normalize(String path) {
                return super.normalize(path.replaceAll("/{2,}", "/"));
            }
        };
        // Only the tablet's folder is created here; the label test adds "/Envoi/ND2/Import"
        // itself.
        files.add(new DirectoryEntry("/ND2/TAB1"));
        return files;
    }

    /** The FTP server of the tablet's settings on this machine (login "tab", password "secret"). */
    static FakeFtpServer serve(UnixFakeFileSystem files) {
        FakeFtpServer server = new FakeFtpServer();
        // Port 0 lets the server bind any free port; tests read the bound one back through
        // getServerControlPort.
        server.setServerControlPort(0);
        // The account's home is the root, so the paths the app sends resolve from "/".
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
        return server;
    }

    @After
    public void restore() {
        server.stop();
        ContextLGI.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The back office's files for the tablet: the version file and the zip of one CSV file a table. */
    static void backOfficeExport(UnixFakeFileSystem files, SQLiteDatabase db, Map<String, String> data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Walks seven table lists from the app's resources in turn, so the archive gets an
            // entry for each table the lists name.
            for (int array : new int[]{R.array.ArrayOfTablesToImportForContext, R.array.ArrayOfTablesToImport_ModArticle,
                    R.array.ArrayOfTablesToImport_ModCutomer, R.array.ArrayOfTablesToImport_ModTasks, R.array.ArrayOfTablesToImport_ModOrder,
                    R.array.ArrayOfTablesToImport_ModStore, R.array.ArrayOfTablesToImport_ModStoreAndOrder}) {
                for (String table : app.getResources().getStringArray(array)) {
                    // Tables present in the map get the given CSV text; every other table gets a
                    // header-only file.
                    String csv = data.get(table);
                    if (csv == null) {
                        // a table the back office sends empty: its header only
                        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                            if (!c.moveToFirst()) continue;
                            // Column 1 of table_info is the column name; only the first column's
                            // name forms the header. For a table whose first column is X, the file
                            // is "X\r\n".
                            csv = c.getString(1) + "\r\n";
                        }
                    }
                    out.putNextEntry(new ZipEntry(table + ".csv"));
                    // Encoded as windows-1252, the same charset csvOf uses when it reads CSV text
                    // back.
                    out.write(csv.getBytes("windows-1252"));
                    out.closeEntry();
                }
            }
        }
        FileEntry archive = new FileEntry("/ND2/TAB1/TAB1.zip");
        archive.setContents(zip.toByteArray());
        files.add(archive);
        FileEntry version = new FileEntry("/ND2/TAB1/Version.txt");
        // Three CRLF-terminated ASCII lines: a version, a timestamp and an archive name.
        version.setContents("1.0\r\n2026-12-14 08:00:00\r\nND2_TAB1.zip\r\n".getBytes(StandardCharsets.US_ASCII));
        files.add(version);
    }

    /** The tablet's user, the FTP server of the settings, then the start, the login and the drawer's sync entry. */
    static Act_Synchronize startOnSyncScreen(StartRunner runner) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(welcome.connected);
        // The sync entry is the navigator's last item, hence index size - 1; selecting it starts
        // an activity whose intent becomes the next started one.
        welcome.navigator.onMenuItemSelected(welcome.navigator.items.get(welcome.navigator.items.size() - 1).id);
        Intent next = shadowOf(app).getNextStartedActivity();
        // setup drives the sync activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Act_Synchronize.class, next).setup().get();
    }

    /**
     * Depth first, it appends the path of each file under dir and recurses into directories
     * without listing them; an empty folder leaves the list unchanged.
     */
    static void filesUnder(UnixFakeFileSystem files, String dir, List<String> paths) {
        for (Object o : files.listFiles(dir)) {
            FileSystemEntry entry = (FileSystemEntry) o;
            if (entry.isDirectory()) filesUnder(files, entry.getPath(), paths);
            else paths.add(entry.getPath());
        }
    }

    /**
     * Adds the tablet user, marks the device ready and stores the four FTP settings; commit writes
     * synchronously, so the values are in place before the start reads them.
     */
    static void tabletWithFtpSettings(int port) {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        // The port is stored as a string, the same type as the other three settings.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(port))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
    }

    /** Waits for the progress dialog's tasks to end; returns the lines it listed. */
    static String runToEnd(AlertDialog2 progress) throws InterruptedException {
        // Gives the tasks 60 seconds, checked every 50 ms; idling the main looper on each pass
        // lets the UI updates posted by the tasks run.
        long end = System.currentTimeMillis() + 60000;
        while (progress.running && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails only when the deadline passed with the dialog still running.
        assertFalse("the tasks still run", progress.running);
        StringBuilder log = new StringBuilder();
        // Moves through each record of the dialog's data set and collects its TextContent, one
        // line each; tests pass the result as their assertion message.
        for (int i = 0; i < progress.dataSet.records.size(); i++) {
            progress.dataSet.moveTo(i);
            log.append(progress.dataSet.getField("TextContent").asString()).append('\n');
        }
        return log.toString();
    }

    @Test
    public void importButtonLoadsTheTabletsDataFromTheFtpServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The FTP settings use the port the server actually bound.
        tabletWithFtpSettings(server.getServerControlPort());
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        Map<String, String> data = new LinkedHashMap<>();
        // Semicolon-separated files with a header line; only these three tables get rows, all the
        // others get their header only.
        data.put("SOCIETY", "SOCNOSOCIETY;SOCSOCIALREASON\r\n1;FENDATO SA\r\n");
        data.put("CUSTOMER", "CUSNOCUSTOMER;CUSNAME;CUSCITY\r\n1001;MARTIN;LYON\r\n1002;BERNARD;NANTES\r\n");
        data.put("ARTICLE", "ARTNOARTICLE;ARTSPECIES\r\n101;VIN ROUGE\r\n");
        backOfficeExport(files, db, data);

        StartRunner runner = new StartRunner();
        Act_Synchronize screen = startOnSyncScreen(runner);
        // The import button first asks for confirmation; idling lets that dialog show.
        screen.findViewById(R.id.sync_btn_begin_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) StartRunner.showingDialog();
        assertNotNull(runner.dump(), confirm);
        // Confirming starts the import, whose progress dialog becomes the latest dialog once the
        // looper is idled.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        // Success is read from the dialog's title, which must equal the import-complete message.
        assertEquals(log, app.getString(R.string.msg_ImportComplete), progress.titleView.getText().toString());

        try (Cursor c = db.rawQuery("SELECT CUSNAME FROM CUSTOMER ORDER BY CUSNOCUSTOMER", null)) {
            // Both imported customers are present, and ordering by number puts 1001 first.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("MARTIN", c.getString(0));
        }
        try (Cursor c = db.rawQuery("SELECT ARTSPECIES FROM ARTICLE WHERE ARTNOARTICLE = 101", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("VIN ROUGE", c.getString(0));
        }
        try (Cursor c = db.rawQuery("SELECT SOCSOCIALREASON FROM SOCIETY", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("FENDATO SA", c.getString(0));
        }
    }

    @Test
    public void sendDataUploadsTheNewCustomersZipToTheTabletsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 1001);
        customer.put("CUSNAME", "MARTIN");
        customer.put("CUSCITY", "LYON");
        // Marked as new and as needing export, which is what selects this customer for the send.
        customer.put("CUSISNEWCUSTOMER", 1);
        customer.put("CUSNEEDEXPORT", 1);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.insertOrThrow("CUSTOMER", null, customer);

        StartRunner runner = new StartRunner();
        Act_Synchronize screen = startOnSyncScreen(runner);
        // Calls the send handler directly, passing it the export button view.
        screen.onClickSendData(screen.findViewById(R.id.post_update_tab_btn_export));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        assertEquals(log, app.getString(R.string.Synchronize_ExportComplete), progress.titleView.getText().toString());

        List<String> sent = new ArrayList<>();
        filesUnder(files, "/", sent);
        String zip = null;
        // Keeps the last uploaded path that carries the customer's number.
        for (String path : sent) if (path.contains("CustomerExported_1001_")) zip = path;
        assertNotNull(sent.toString(), zip);
        // The zip must sit in the tablet's Customers folder under "/Envoi/ND2", its name ending in
        // eight digits, an underscore and six digits.
        assertTrue(zip, zip.matches("/Envoi/ND2/TAB1/Customers/CustomerExported_1001_\\d{8}_\\d{6}\\.zip"));
        try (Cursor c = db.rawQuery("SELECT CUSNEEDEXPORT FROM CUSTOMER WHERE CUSNOCUSTOMER = 1001", null)) {
            assertTrue(c.moveToFirst());
            // A successful upload clears the customer's export flag to 0.
            assertEquals(0, c.getInt(0));
        }
    }

    /** The orders module's row for the tablet, a customer of the back office and his order of one line taken on the tablet, not yet sent. */
    private static void tabletOrder(SQLiteDatabase db, String deliveryDate) {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues param = new ContentValues();
        param.put("ND2IDTAB", "TAB1");
        param.put("ND2LOGIN", "DUPONT");
        // Ties the tablet's id to the login used by the tests.
        db.insertOrThrow("ND2PARAM", null, param);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 7);
        customer.put("CUSNAME", "MARTIN");
        // The customer needs no export, so the order is the only data to send.
        customer.put("CUSNEEDEXPORT", 0);
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 41);
        order.put("ORDNOCUSTOMER", 7);
        order.put("ORDSTATUS", 0);
        order.put("ORDND2TYPE", app.getString(2132017849));
        // The delivery date comes from the caller; the keep-unsent test passes an empty string.
        order.put("ORDDELIVERYDATE", deliveryDate);
        order.put("ORDENTRYDATE", "2026-12-14");
        order.put("ORDHTTOTAL", 12.5);
        db.insertOrThrow("ORDERS", null, order);
        ContentValues delivery = new ContentValues();
        delivery.put("DEONOORDER", 41);
        // A DELIVERYORDER row with the same order number, next to the order's single line.
        db.insertOrThrow("DELIVERYORDER", null, delivery);
        ContentValues line = new ContentValues();
        line.put("ODLNOORDER", 41);
        line.put("ODLNOORDERLINE", 1);
        line.put("ODLNOARTICLE", 3);
        line.put("ODLQUANTITYORDER", 3.0);
        db.insertOrThrow("ORDERLINE", null, line);
    }

    @Test
    public void sendDataUploadsTheTabletsOrderZipToTheOrdersFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        tabletOrder(db, "2026-12-15");

        StartRunner runner = new StartRunner();
        Act_Synchronize screen = startOnSyncScreen(runner);
        screen.onClickSendData(screen.findViewById(R.id.post_update_tab_btn_export));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        assertEquals(log, app.getString(R.string.Synchronize_ExportComplete), progress.titleView.getText().toString());

        List<String> sent = new ArrayList<>();
        filesUnder(files, "/", sent);
        String zip = null;
        for (String path : sent) if (path.contains("Ord_41_")) zip = path;
        assertNotNull(sent.toString(), zip);
        // The order's zip goes to the tablet's Orders folder, named with order number 41.
        assertTrue(zip, zip.matches("/Envoi/ND2/TAB1/Orders/Ord_41_\\d{8}_\\d{6}\\.zip"));
        // The uploaded archive's CSV text must name both order and order-line columns.
        String csv = csvOf(((FileEntry) files.getEntry(zip)));
        assertTrue(csv, csv.contains("ORDNOORDER"));
        assertTrue(csv, csv.contains("ODLNOARTICLE"));
        try (Cursor c = db.rawQuery("SELECT ORDSTATUS, ORDEXPORTDATE FROM ORDERS WHERE ORDNOORDER = 41", null)) {
            assertTrue(c.moveToFirst());
            // Sending moves the status from 0 to 1 and sets an export date.
            assertEquals(1, c.getInt(0));
            assertNotNull(c.getString(1));
        }
    }

    @Test
    public void sendDataKeepsAnOrderWithoutDeliveryDateUnsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // An empty delivery date is what keeps this order from being sent.
        tabletOrder(db, "");

        Act_Synchronize screen = startOnSyncScreen(new StartRunner());
        screen.onClickSendData(screen.findViewById(R.id.post_update_tab_btn_export));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        // The title reports an incomplete export and the log names the missing delivery date.
        assertEquals(log, app.getString(R.string.msg_ExportNotComplete), progress.titleView.getText().toString());
        assertTrue(log, log.contains(app.getString(R.string.msg_NotHaveDelivreyDate)));

        List<String> sent = new ArrayList<>();
        filesUnder(files, "/", sent);
        // No uploaded file anywhere on the server may carry the order's number.
        for (String path : sent) assertFalse(path, path.contains("Ord_41_"));
        try (Cursor c = db.rawQuery("SELECT ORDSTATUS FROM ORDERS WHERE ORDNOORDER = 41", null)) {
            assertTrue(c.moveToFirst());
            // The order keeps status 0, so it stays to send.
            assertEquals(0, c.getInt(0));
        }
    }

    @Test
    public void picturesButtonImportsTheImagesZipIntoThePhotoFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("101.jpg"));
            // Five bytes in all, which is the size the copied picture must have.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            out.closeEntry();
        }
        // Placed in "/ND2/Images"; the slash-collapsing file system lets the app reach it through
        // "//ND2/Images".
        FileEntry pictures = new FileEntry("/ND2/Images/Images.zip");
        pictures.setContents(zip.toByteArray());
        files.add(pictures);

        StartRunner runner = new StartRunner();
        Act_Synchronize screen = startOnSyncScreen(runner);
        screen.findViewById(R.id.sync_btn_begin_update_images).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) StartRunner.showingDialog();
        assertNotNull(runner.dump(), confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        // Success here is a title equal to the dialog's positive-button text; the app log is
        // appended to the message.
        assertEquals(log + StartRunner.appLog(), app.getString(progress.positiveButtonText), progress.titleView.getText().toString());
        // where the article's sheet looks for its picture
        java.io.File picture = new java.io.File(unnamed.SessionManager.getInstance(app).getPhotoDirectory(app) + "101.jpg");
        assertTrue(log, picture.isFile());
        // The length shows all five bytes were copied.
        assertEquals(5, picture.length());
        // the tablet's in-progress marker does not stay on the server
        List<String> left = new ArrayList<>();
        filesUnder(files, "/ND2/TAB1", left);
        // filesUnder must find no file at all under the tablet's folder; this test put none there.
        assertTrue(left.toString(), left.isEmpty());
    }

    @Test
    public void configExportThenImportPutsTheTabletsDatabaseBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 1001);
        customer.put("CUSNAME", "MARTIN");
        // Only the number and name are set; this row is the one the restored database must hold
        // again.
        db.insertOrThrow("CUSTOMER", null, customer);

        // the sync screen's menu: the whole configuration to the server's ConfigTab folder
        StartRunner runner = new StartRunner();
        Act_Synchronize screen = startOnSyncScreen(runner);
        // clickMenuItem returns true only if the screen handled the item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuSynchronize_Contact));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        assertEquals(log + StartRunner.appLog(), app.getString(R.string.Synchronize_ExportComplete), progress.titleView.getText().toString());
        List<String> sent = new ArrayList<>();
        filesUnder(files, "/", sent);
        String zip = null;
        // Keeps the last uploaded path in the ConfigTab folder that starts with the tablet's id.
        for (String path : sent) if (path.startsWith("/Envoi/ND2/ConfigTab/TAB1_")) zip = path;
        assertNotNull(sent.toString(), zip);
        assertTrue(zip, zip.matches("/Envoi/ND2/ConfigTab/TAB1_\\d{8}_\\d{6}\\.zip"));

        // the customer goes, then the admin space's import of all configurations brings the exported database back
        db.delete("CUSTOMER", null, null);
        // The last activity the runner recorded is taken as the welcome screen to go back to.
        ActWelcome welcome = (ActWelcome) runner.shown.get(runner.shown.size() - 1);
        shadowOf(welcome).clickMenuItem(R.id.menu_manage_space);
        Act_ManageSpace space = (Act_ManageSpace) runner.follow(500, 20000);
        // the admin panel's button (behind the day's admin code)
        space.findViewById(R.id.action_store_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog typed = (androidx.appcompat.app.AlertDialog) StartRunner.showingDialog();
        assertNotNull(runner.dump(), typed);
        // Types the command into the first EditText found, depth first, in the dialog's view tree.
        editText(typed.getWindow().getDecorView()).setText("IMPORT ALL CONFIGS");
        typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the import's progress dialog (its archive choice may already show over it)
        AlertDialog2 shownLast = null;
        // Takes the last AlertDialog2 among the shown dialogs, because the latest dialog may
        // already be the archive choice.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog2) shownLast = (AlertDialog2) d;
        AlertDialog2 importing = shownLast;
        assertNotNull(importing);
        // the archive's choice
        StartRunner.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof AlertDialog2), 30000);
        AlertDialog choice = (AlertDialog) StartRunner.showingDialog();
        assertNotNull(StartRunner.appLog(), choice);
        // Picks the first archive in the list; the export above uploaded one configuration zip.
        shadowOf(choice).clickOnItem(0);
        log = runToEnd(importing);
        assertEquals(log + StartRunner.appLog(), app.getString(importing.positiveButtonText), importing.titleView.getText().toString());
        // Fetches the database again from the provider instead of reusing db, and the customer
        // deleted above must be back.
        try (Cursor c = DatabaseProvider.getDatabase(app).rawQuery("SELECT CUSNAME FROM CUSTOMER WHERE CUSNOCUSTOMER = 1001", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("MARTIN", c.getString(0));
        }
    }

    @Test
    public void sendDataUploadsTheClosedTillDayWithItsTicket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues store = new ContentValues();
        store.put("MSTIDTAB", "TAB1");
        store.put("MSTDEFCUSTOMER", 9);
        // Ties the till to the tablet, with customer 9 as its default customer.
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 9);
        customer.put("CUSNAME", "CLIENT COMPTOIR");
        customer.put("CUSNEEDEXPORT", 0);
        db.insertOrThrow("CUSTOMER", null, customer);
        // the till day, closed, with the ticket of one sale
        ContentValues state = new ContentValues();
        state.put("SSTIDSTATE", 12);
        // The till day is closed and not yet exported (SSTISEXPORTED 0), which selects it for the
        // send.
        state.put("SSTSTATE", app.getString(R.string.CLOSURE_CLOSED));
        state.put("SSTNOSOCAUX", 3);
        state.put("SSTDATEOPEN", "2026-12-14T08:30:00");
        state.put("SSTDATECLOSE", "2026-12-14T19:00:00");
        state.put("SSTUSER", "DUPONT");
        state.put("SSTISEXPORTED", 0);
        state.put("SSTSTORENAME", "TAB1");
        state.put("SSTTYPE", app.getString(R.string.state_type_entry));
        db.insertOrThrow("STORESTATE", null, state);
        ContentValues ticket = new ContentValues();
        ticket.put("ORDNOORDER", 41);
        ticket.put("ORDNOCUSTOMER", 9);
        ticket.put("ORDND2TYPE", app.getString(R.string.Mode_CreateOrder_MobilStore_Ticket));
        ticket.put("ORDENTRYDATE", "2026-12-14T11:00:00");
        ticket.put("ORDDELIVERYDATE", "2026-12-14");
        // ORDINVOICED 5 points the ticket at invoice 5 below.
        ticket.put("ORDINVOICED", 5);
        db.insertOrThrow("ORDERS", null, ticket);
        ContentValues delivery = new ContentValues();
        delivery.put("DEONOORDER", 41);
        db.insertOrThrow("DELIVERYORDER", null, delivery);
        ContentValues line = new ContentValues();
        line.put("ODLNOORDER", 41);
        line.put("ODLNOORDERLINE", 1);
        line.put("ODLNOARTICLE", 3);
        line.put("ODLQUANTITYORDER", 2.0);
        db.insertOrThrow("ORDERLINE", null, line);
        ContentValues invoice = new ContentValues();
        invoice.put("INVNOINVOICE", 5);
        invoice.put("INVINVOICENUMBER", 7);
        invoice.put("INVNOSOCAUX", 3);
        db.insertOrThrow("INVOICE", null, invoice);
        ContentValues histo = new ContentValues();
        histo.put("SHIIDHISTO", 1);
        // The history row ties state 12 to operation 7, the invoice number given above.
        histo.put("SHIIDSTATE", 12);
        histo.put("SHIIDOPERATION", 7);
        histo.put("SHINOSOCAUX", 3);
        histo.put("SHIOPERATION", app.getString(R.string.storeHugeTotalType_Ticket));
        db.insertOrThrow("STOREHISTO", null, histo);

        Act_Synchronize screen = startOnSyncScreen(new StartRunner());
        screen.onClickSendData(screen.findViewById(R.id.post_update_tab_btn_export));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        assertEquals(log + StartRunner.appLog(), app.getString(R.string.Synchronize_ExportComplete), progress.titleView.getText().toString());

        List<String> sent = new ArrayList<>();
        filesUnder(files, "/", sent);
        String zip = null;
        for (String path : sent) if (path.contains("StoreExported_12_")) zip = path;
        assertNotNull(sent.toString(), zip);
        // The day's zip goes to the tablet's Bdd folder, named with state id 12.
        assertTrue(zip, zip.matches("/Envoi/ND2/TAB1/Bdd/StoreExported_12_\\d{8}_\\d{6}\\.zip"));
        String csv = csvOf((FileEntry) files.getEntry(zip));
        // The CSV must hold both the state's and the ticket lines' columns.
        assertTrue(csv, csv.contains("SSTIDSTATE"));
        assertTrue(csv, csv.contains("ODLNOARTICLE"));
        try (Cursor c = db.rawQuery("SELECT SSTISEXPORTED FROM STORESTATE WHERE SSTIDSTATE = 12", null)) {
            assertTrue(c.moveToFirst());
            // Sending sets the state's export flag from 0 to 1.
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void backupAlarmSetInTheParametersSendsTheConfigurationWhenItRings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        // the tablet's administrator sets the backup's days and time in the parameters
        ContentValues admin = new ContentValues();
        // Level 0 for the tablet user lets the menu open the parameters.
        admin.put("SOFLEVEL", 0);
        DatabaseProvider.getDatabase(app).update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(welcome.connected);
        shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        Act_Parameters parameters = Robolectric.buildActivity(Act_Parameters.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Grants the overlay and exact-alarm permissions through Robolectric's shadows before the
        // alarm preference is used.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        fr.fendato.android.dialogs.CustomDialogSetAlarmPreference backup = (fr.fendato.android.dialogs.CustomDialogSetAlarmPreference)
                parameters.findPreference(app.getString(R.string.key_alarm_export_service_notifs));
        // Calls the preference's onClick by reflection, which opens the dialog whose day and time
        // views are used below.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(backup, "onClick");
        backup.tuesday.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        backup.timePicker.setCurrentHour(22);
        backup.timePicker.setCurrentMinute(15);
        // The validate button stores the Tuesday 22:15 choice and schedules the alarm found below.
        backup.getDialog().findViewById(R.id.validButtonTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the alarm rings: its receiver starts the program with the backup's flag, which opens the sync screen's export
        Intent rung = null;
        // Scans the scheduled alarms for the one whose saved intent targets the backup receiver;
        // the last match wins.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (fr.fendato.android.services.AlarmBackupData.class.getName().equals(saved.getComponent().getClassName())) rung = saved;
        }
        assertNotNull(rung);
        // Calls the receiver directly instead of waiting for the alarm to fire.
        new fr.fendato.android.services.AlarmBackupData().onReceive(app, rung);
        android.app.Activity shown = runner.follow(1000, 60000);
        assertTrue(runner.dump(), shown instanceof Act_Synchronize);
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        assertEquals(log + StartRunner.appLog(), app.getString(R.string.Synchronize_ExportComplete), progress.titleView.getText().toString());
        List<String> sent = new ArrayList<>();
        filesUnder(files, "/Envoi/ND2/ConfigTab", sent);
        // Exactly one configuration zip must reach the ConfigTab folder.
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).matches("/Envoi/ND2/ConfigTab/TAB1_\\d{8}_\\d{6}\\.zip"));
    }

    @Test
    public void sendDataUploadsTheTabletsTasksZipToTheTasksFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues task = new ContentValues();
        task.put("TASNOTASKS", 8);
        task.put("TASTYPE", "");
        task.put("TASSTATUSCODE", "");
        // TASISNOTTASKSENT 1 marks the task as unsent; after the send it must be 0.
        task.put("TASISNOTTASKSENT", 1);
        task.put("TASNOCUSTOMER", 7);
        task.put("TASSUBJECT", "Relancer le devis");
        db.insertOrThrow("TASKS", null, task);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 7);
        customer.put("CUSNAME", "MARTIN");
        customer.put("CUSNEEDEXPORT", 0);
        db.insertOrThrow("CUSTOMER", null, customer);

        Act_Synchronize screen = startOnSyncScreen(new StartRunner());
        screen.onClickSendData(screen.findViewById(R.id.post_update_tab_btn_export));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        String log = runToEnd(progress);
        assertEquals(log + StartRunner.appLog(), app.getString(R.string.Synchronize_ExportComplete), progress.titleView.getText().toString());

        List<String> sent = new ArrayList<>();
        filesUnder(files, "/Envoi/ND2/TAB1/Tasks", sent);
        assertEquals(sent.toString(), 1, sent.size());
        // The tasks zip's name starts with the prefix from the app's string resource.
        assertTrue(sent.get(0), sent.get(0).startsWith("/Envoi/ND2/TAB1/Tasks/" + app.getString(R.string.filename_task_zip_prefix)));
        try (Cursor c = db.rawQuery("SELECT TASISNOTTASKSENT FROM TASKS WHERE TASNOTASKS = 8", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
    }

    /** A delivery tablet's send: its truck unloading returns go in their file; one the driver records while it is sent stays to send. */
    @Test
    public void sendDataKeepsATruckUnloadingRecordedDuringItsSendPending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues param = new ContentValues();
        param.put("MDLIDTAB", "TAB1");
        // The delivery parameters tie the tablet to the delivery mode that sends the truck
        // unloading returns.
        param.put("MDLDEPOSIT", "0");
        db.insertOrThrow("PARAMMOBILDELIVERY", null, param);
        db.execSQL("INSERT INTO DEPOSITPORTABLEBACK (DPBNODEPOSITPORTABLEBACK, DPBCODEPACKAGING, DPBQUANTITYGETBACK, DPBNEEDEXPORT) VALUES (1, 'CAISSE', 4, 1)");
        // Replaces the STOR handler so that, when the truck unloading file is stored, a second
        // return needing export is inserted, as if recorded during the upload.
        server.setCommandHandler(org.mockftpserver.core.command.CommandNames.STOR, new org.mockftpserver.fake.command.StorCommandHandler() {
            @Override
            protected void handle(org.mockftpserver.core.command.Command command, org.mockftpserver.core.session.Session session) {
                if (command.getParameter(0).contains("TrunkUnloadingExported_")) {
                    db.execSQL("INSERT INTO DEPOSITPORTABLEBACK (DPBNODEPOSITPORTABLEBACK, DPBCODEPACKAGING, DPBQUANTITYGETBACK, DPBNEEDEXPORT) VALUES (2, 'BAC', 1, 1)");
                }
                // Hands over to the default handler afterwards, so the file is still stored.
                super.handle(command, session);
            }
        });

        Act_Synchronize screen = startOnSyncScreen(new StartRunner());
        screen.onClickSendData(screen.findViewById(R.id.post_update_tab_btn_export));
        shadowOf(Looper.getMainLooper()).idle();
        String log = runToEnd((AlertDialog2) ShadowDialog.getLatestDialog());

        List<String> sent = new ArrayList<>();
        filesUnder(files, "/", sent);
        // The regex runs over the whole path list's string, so it matches any path holding the
        // unloading zip name.
        assertTrue(sent.toString() + log + StartRunner.appLog(), sent.toString().matches(".*/TrunkUnloadingExported_\\d{8}_\\d{6}\\.zip.*"));
        try (Cursor c = db.rawQuery("SELECT DPBNODEPOSITPORTABLEBACK, DPBNEEDEXPORT FROM DEPOSITPORTABLEBACK ORDER BY DPBNODEPOSITPORTABLEBACK", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // Record 1, which was sent, has its flag cleared; record 2, inserted during the
            // upload, keeps 1.
            assertEquals(0, c.getInt(1));
            c.moveToNext();
            assertEquals(1, c.getInt(1));
        }
    }

    /**
     * A label template chosen in the settings' template list is exported by its editor ("Exporter", saved first) as
     * a zip to the server's import folder; the admin space's label import brings it back among the saved templates.
     */
    @Test
    public void aLabelTemplateIsExportedToTheServerAndImportedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tabletWithFtpSettings(server.getServerControlPort());
        // the back office's folder of label templates
        files.add(new DirectoryEntry("/Envoi/ND2/Import"));
        // the tablet's administrator, who may open the settings
        DatabaseProvider.getDatabase(app).execSQL("UPDATE SOFTUSER SET SOFLEVEL = 0 WHERE SOFNAME = 'DUPONT'");
        fr.fendato.android.etiquette.EtiquetteModels models = new fr.fendato.android.etiquette.EtiquetteModels();
        // A template named PRIX with an SQL query and sizes 50 and 30; its id is used later to
        // find it again.
        fr.fendato.android.etiquette.Etiquette price = new fr.fendato.android.etiquette.Etiquette("PRIX", "SELECT ARTSORT FROM ARTICLE", 50, 30);
        models.addEtiquette(price);
        // Saved before the start, so the settings' template list shows it.
        unnamed.StringUtils3.saveEtiquetteModels(app, models);
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        Act_Parameters settings = (Act_Parameters) runner.follow(500, 20000);
        // Switches the labelling preference on before the template list is used.
        TillPrintFromStartTest.choose(settings, R.string.key_toggle_tag, true);
        android.preference.Preference list = settings.findPreference(app.getString(R.string.key_auto_tag));
        list.getOnPreferenceClickListener().onPreferenceClick(list);
        // Picking the first item of the list opens the template's editor.
        shadowOf((AlertDialog) StartRunner.showingDialog()).clickOnItem(0);
        ActEtiquetteEditor editor = (ActEtiquetteEditor) runner.follow(500, 20000);
        ArrayList<android.view.View> export = new ArrayList<>();
        // Finds the export button by its text in the editor's view tree.
        editor.getWindow().getDecorView().findViewsWithText(export, "Exporter", android.view.View.FIND_VIEWS_WITH_TEXT);
        export.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A toast ends the wait; its text joins the failure message.
        StartRunner.idleUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0, 30000);
        // The archive is named after the template.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + StartRunner.appLog(), files.exists("/Envoi/ND2/Import/PRIX.zip"));

        // the template gone from the tablet, the admin space's label import
        unnamed.StringUtils3.saveEtiquetteModels(app, new fr.fendato.android.etiquette.EtiquetteModels());
        // Closing the editor and settings returns to the welcome screen for the next menu click.
        editor.finish();
        settings.finish();
        runner.follow(500, 20000);
        shadowOf(welcome).clickMenuItem(R.id.menu_manage_space);
        Act_ManageSpace space = (Act_ManageSpace) runner.follow(500, 20000);
        // The admin space's label import opens its progress dialog, then an archive choice.
        space.findViewById(R.id.manage_product_labels).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 importing = (AlertDialog2) StartRunner.showingDialog();
        // Waits until the shown dialog is the androidx choice list.
        StartRunner.idleUntil(() -> StartRunner.showingDialog() instanceof androidx.appcompat.app.AlertDialog, 30000);
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) StartRunner.showingDialog();
        assertNotNull(StartRunner.appLog(), choice);
        // The list's first entry must name the uploaded zip and be followed by " (".
        assertTrue(choice.getListView().getAdapter().getItem(0).toString().startsWith("PRIX.zip ("));
        // A click at position 0 picks that archive and lets the import go on.
        choice.getListView().performItemClick(null, 0, 0);
        String log = runToEnd(importing);
        // Looks the template up by the id of the one saved before, after the tablet's list was
        // emptied.
        fr.fendato.android.etiquette.Etiquette back = unnamed.StringUtils3.loadEtiquetteModels(app).getEtiquetteById(price.getId());
        assertTrue(log + StartRunner.appLog(), back != null && "PRIX".equals(back.getName()) && "SELECT ARTSORT FROM ARTICLE".equals(back.getSqlQuery()));
    }

    /**
     * Depth first, returns the first EditText in the tree, or null if there is none.
     */
    private static android.widget.EditText editText(android.view.View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = editText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the zip's CSV file (read by its central directory: the documents' folder entry has a descriptor). */
    static String csvOf(FileEntry zip) throws Exception {
        // ZipFile works on a file, so the entry's bytes are copied to a temporary file, deleted in
        // finally even when reading fails.
        java.io.File copy = java.io.File.createTempFile("sent", ".zip");
        try (java.io.InputStream in = zip.createInputStream()) {
            java.nio.file.Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        StringBuilder text = new StringBuilder();
        try (java.util.zip.ZipFile archive = new java.util.zip.ZipFile(copy)) {
            for (ZipEntry e : java.util.Collections.list(archive.entries())) {
                // Appends only the ".csv" entries, in entry order, decoded as windows-1252 like
                // the files backOfficeExport writes.
                if (e.getName().endsWith(".csv")) {
                    text.append(new String(archive.getInputStream(e).readAllBytes(), "windows-1252"));
                }
            }
        } finally {
            copy.delete();
        }
        return text.toString();
    }
}
