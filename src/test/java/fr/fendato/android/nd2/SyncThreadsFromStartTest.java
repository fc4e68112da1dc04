/*
 * Runs the app's sync threads from a fresh start against a fake FTP server. It checks both the
 * files that land on the server and the export flags left in the database. Each test seeds rows,
 * logs in and triggers one path: the customer sheet's correspondent send, DialogFactory's send
 * dialog, or the demo set's import. It then waits on the progress dialog until the dialog shows an
 * end date or the failure text. Setup and teardown share the server, its fake file system and the
 * framework singleton; the singleton is released both before and after every test, so each test
 * starts with a new one.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.nd2.ActSynchronizeFtpTest.filesUnder;
import static fr.fendato.android.nd2.ActSynchronizeFtpTest.tabletWithFtpSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import fr.fendato.android.StartRunner;
import fr.fendato.android.dialogs.DialogFactory;
import fr.fendato.android.dialogs.Dialog_SelectDemoMode;
import fr.fendato.android.singleton.ContextND2;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import unnamed.AlertDialog2;
import unnamed.DatabaseProvider;
import unnamed.SearchFragment;

/**
 * From the program's start, the framework's own sync threads in its DialogExecThread, against the FTP server of the
 * settings (one run by the test on this machine): a correspondent sent from the customer's sheet
 * (ThreadExportDataCorres), the send dialog of DialogFactory (customers, correspondents, tasks, orders, till: its
 * starter Frag_StoreHome is opened by nothing, so the test opens the dialog after the login), and the demo set's import
 * (every active module's tables, ArrayOfTablesToImport_*) chained into the pictures' import (ThreadImportArticlePictures).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SyncThreadsFromStartTest {

    /**
     * Default uncaught exception handler that was in place before the test; it is set back
     * afterwards.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * Fake FTP server whose control port is written into the tablet's settings; it is stopped
     * after each test.
     */
    private FakeFtpServer server;
    /**
     * The server's in-memory file system. Tests fill it with what the back office would offer and
     * read it to see what was uploaded.
     */
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // The framework singleton and the static list of AlertDialog2s are reset before the server
        // starts, so nothing a previous test opened is reused.
        ContextLGI.release();
        AlertDialog2.s_dialogs.clear();
        files = ActSynchronizeFtpTest.unixFiles();
        server = ActSynchronizeFtpTest.serve(files);
        // Points the tablet's FTP settings at the port this server listens on.
        tabletWithFtpSettings(server.getServerControlPort());
    }

    @After
    public void restore() {
        // The server is stopped first, then the singleton is released and the handler restored.
        server.stop();
        ContextLGI.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Waits for the dialog's last thread or its failure; returns its result text and the app's log. */
    private static String runToEnd(DialogExecThread progress, int failure) throws InterruptedException {
        // The end-date field fills in only when the dialog's last thread ends, and the result
        // field shows the failure string when a thread fails.
        TextView end = progress.findViewById(fr.ralrevex.android.fwk.R.id.TxtDialogExecThread_EndDate);
        TextView text = progress.findViewById(fr.ralrevex.android.fwk.R.id.TxtResultExecThread);
        String failed = RuntimeEnvironment.getApplication().getString(failure);
        // Waits for either sign, with 60000 given to idleUntil as its limit.
        StartRunner.idleUntil(() -> end.getText().length() > 0 || text.getText().toString().equals(failed), 60000);
        // The result text comes first, so callers check success with startsWith; the app log after
        // it makes a failed assertion readable.
        return text.getText() + "\n" + StartRunner.appLog();
    }

    private static List<String> sent(UnixFakeFileSystem files) {
        List<String> paths = new ArrayList<>();
        // Collects every path on the fake server from the root down, uploads included.
        filesUnder(files, "/", paths);
        return paths;
    }

    private static void customer(SQLiteDatabase db, int number, String name, int needExport) {
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", number);
        customer.put("CUSTYPE", 0);
        customer.put("CUSNAME", name);
        customer.put("CUSCITY", "LYON");
        customer.put("CUSNOCUSTOMERLINKEDSUPPLIER", 0);
        // The export flag is a parameter: 0 leaves the customer out of a send, and 1 queues it.
        customer.put("CUSNEEDEXPORT", needExport);
        db.insertOrThrow("CUSTOMER", null, customer);
    }

    private static void correspondent(SQLiteDatabase db, int number, int customer, String name) {
        ContentValues corres = new ContentValues();
        corres.put("CORNOCORRES", number);
        corres.put("CORNOCUSTOMER", customer);
        corres.put("CORNAME", name);
        // Every correspondent made here waits to be sent.
        corres.put("CORNEEDEXPORT", 1);
        db.insertOrThrow("CORRES", null, corres);
    }

    private static int intOf(SQLiteDatabase db, String sql) {
        // Reads the first column of the first row as a long and narrows it to int; each query here
        // returns one small number.
        return (int) DatabaseUtils.longForQuery(db, sql, null);
    }

    @Test
    public void aCorrespondentSentFromTheCustomersSheetLandsInTheCorrespondentsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Customer 101 is already exported, so only correspondent 5 waits to be sent.
        customer(db, 101, "MARTIN", 0);
        correspondent(db, 5, 101, "DURAND");

        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        welcome.onClickClient(null);
        // Waits for the search fragment and for its list to finish loading; clicking the first row
        // before then would find no row.
        StartRunner.idleUntil(() -> welcome.currentFragment() instanceof SearchFragment
                && ((SearchFragment) welcome.currentFragment()).loaded, 30000);
        SearchFragment list = (SearchFragment) welcome.currentFragment();
        // The first row is the only customer. Clicking it starts the customer sheet, whose intent
        // is read back from the shadow application and built into the activity.
        list.adapter.getView(0, null, list.listView).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, next).setup().get();
        // Waits for the sheet's map refresh task to finish before reading its correspondents grid.
        StartRunner.idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == AsyncTask.Status.FINISHED, 30000);
        View line = sheet.listAdapter.getView(0, null, sheet.correspondenceGrid);
        // The send icon shows because the correspondent's export flag is 1.
        assertEquals(View.VISIBLE, line.findViewWithTag("IVCORRESSEND").getVisibility());
        line.findViewWithTag("IVCORRESSEND").performClick();

        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        // The progress here is an AlertDialog2, so the one-argument runToEnd of
        // ActSynchronizeFtpTest is used rather than this class's.
        String log = ActSynchronizeFtpTest.runToEnd(progress);
        assertEquals(log + StartRunner.appLog(), app.getString(R.string.Synchronize_ExportComplete), progress.titleView.getText().toString());
        List<String> sent = sent(files);
        assertTrue(sent.toString(), sent.stream().anyMatch(p -> p.startsWith("/Envoi/ND2/TAB1/Correspondents/")));
        // A completed send clears the correspondent's export flag.
        assertEquals(0, intOf(db, "SELECT CORNEEDEXPORT FROM CORRES WHERE CORNOCORRES = 5"));
        // the row now offers only the consult
        line = sheet.listAdapter.getView(0, null, sheet.correspondenceGrid);
        assertEquals(View.VISIBLE, line.findViewWithTag("IVCORRESCONSULT").getVisibility());
    }

    @Test
    public void theSendDialogUploadsTheCustomerCorrespondentAndTillDayToSend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Customer 1001 and its correspondent 7 are both pending, and till day 12 is closed and
        // not yet exported.
        customer(db, 1001, "MARTIN", 1);
        correspondent(db, 7, 1001, "DURAND");
        ContentValues day = new ContentValues();
        day.put("SSTIDSTATE", 12);
        day.put("SSTSTATE", app.getString(R.string.mobilStoreClosed));
        day.put("SSTISEXPORTED", 0);
        db.insertOrThrow("STORESTATE", null, day);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");

        // The send dialog is opened straight from DialogFactory after the login.
        DialogExecThread progress = DialogFactory.showExportData(welcome);
        String log = runToEnd(progress, R.string.msg_ExportNotComplete);
        assertTrue(log, log.startsWith(app.getString(R.string.Synchronize_ExportComplete)));
        List<String> sent = sent(files);
        // The customer's archive is named after its number, then a stamp of 8 digits, an
        // underscore and 6 digits.
        assertTrue(sent.toString(), sent.stream().anyMatch(p -> p.matches("/Envoi/ND2/TAB1/Customers/CustomerExported_1001_\\d{8}_\\d{6}\\.zip")));
        assertTrue(sent.toString(), sent.stream().anyMatch(p -> p.startsWith("/Envoi/ND2/TAB1/Correspondents/")));
        // A cross join of the two tables restricted to customer 1001 gives one row when there is
        // one correspondent; a result of 0 means both flags were cleared.
        assertEquals(0, intOf(db, "SELECT CUSNEEDEXPORT + CORNEEDEXPORT FROM CUSTOMER, CORRES WHERE CUSNOCUSTOMER = 1001"));
        assertTrue(sent.toString(), sent.stream().anyMatch(p -> p.matches("/Envoi/ND2/TAB1/Store/StoreExported_12_\\d{8}_\\d{6}\\.zip")));
        // The till day is marked exported once its archive is sent.
        assertEquals(1, intOf(db, "SELECT SSTISEXPORTED FROM STORESTATE WHERE SSTIDSTATE = 12"));
    }

    @Test
    public void theDemoSetsImportFillsEachModulesTablesAndGoesOnWithThePictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // the orders', till's and tasks' modules on: their tables come with the zip too
        for (String[] module : new String[][]{{"ND2PARAM", "ND2IDTAB"}, {"PARAMMOBILSTORE", "MSTIDTAB"}, {"PARAMMOBILTASK", "MTAIDTAB"}}) {
            ContentValues row = new ContentValues();
            row.put(module[1], "TAB1");
            db.insertOrThrow(module[0], null, row);
        }
        // The linked map keeps the tables in insertion order. Each value is the table's CSV, with
        // a header row and CRLF line ends.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("CUSTOMER", "CUSNOCUSTOMER;CUSNAME;CUSCITY\r\n1001;MARTIN;LYON\r\n1002;BERNARD;NANTES\r\n");
        data.put("ARTICLE", "ARTNOARTICLE;ARTSPECIES\r\n101;VIN ROUGE\r\n102;VIN BLANC\r\n103;VIN ROSE\r\n");
        data.put("WHYFREE", "PARCODEPARAM;PARDESIGNATION\r\nG;GRATUIT\r\n");
        data.put("PAYMENTCODE", "CPACODEPARAM;CPADESIGNATION\r\nESP;ESPECES\r\n");
        data.put("TASKSTATUS", "TSTCODEPARAM;TSTDESIGNATION\r\nF;FAIT\r\n");
        // The helper builds the back office archive from these tables and puts it on the fake
        // server.
        ActSynchronizeFtpTest.backOfficeExport(files, db, data);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Builds the pictures archive in memory: one entry, 101.jpg, of five bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("101.jpg"));
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            out.closeEntry();
        }
        FileEntry pictures = new FileEntry("/ND2/Images/Images.zip");
        pictures.setContents(zip.toByteArray());
        files.add(pictures);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");

        // Demo mode dialog; ticking CheckBoxViti and then validating starts the import.
        Dialog_SelectDemoMode choice = new Dialog_SelectDemoMode(welcome, true);
        choice.show();
        choice.findViewById(R.id.CheckBoxViti).performClick();
        choice.findViewById(R.id.BtnValidate).performClick();
        String log = runToEnd((DialogExecThread) ShadowDialog.getLatestDialog(), R.string.msg_ImportNotComplete);
        assertTrue(log, log.startsWith(app.getString(R.string.msg_ImportComplete)));
        // Counts from the CSV rows: 2 customers, 3 articles, and 1 + 1 + 1 = 3 parameter rows
        // across the three tables.
        assertEquals(2, intOf(db, "SELECT COUNT(*) FROM CUSTOMER"));
        assertEquals(3, intOf(db, "SELECT COUNT(*) FROM ARTICLE"));
        assertEquals(3, intOf(db, "SELECT (SELECT COUNT(*) FROM WHYFREE) + (SELECT COUNT(*) FROM PAYMENTCODE) + (SELECT COUNT(*) FROM TASKSTATUS)"));
        // The end of the data import chains into the pictures import, which is now the latest
        // dialog and is told apart by its title.
        DialogExecThread images = (DialogExecThread) ShadowDialog.getLatestDialog();
        TextView title = images.findViewById(fr.ralrevex.android.fwk.R.id.Tv_ActivityTitle);
        assertEquals(app.getString(R.string.lab_update_images), title.getText().toString());
        log = runToEnd(images, R.string.msg_ImportNotComplete);
        assertTrue(log, log.startsWith(app.getString(R.string.msg_ImportComplete)));
        File picture = new File(ContextND2.getInstance(app).getLocalPath_Images(app) + "101.jpg");
        assertTrue(picture.getPath(), picture.isFile());
        // Five bytes, the same as the archive entry, so the picture was extracted whole into the
        // images folder.
        assertEquals(5, picture.length());
    }
}
