/*
 * Runs the program from its start against a FakeFtpServer on a free port, with the FTP settings
 * and the dashboard export turned on in the default preferences. backOffice writes the store,
 * society, cash payment and counter customer rows that opening a till needs, and openTill logs in,
 * opens the till with the user's code and validates the opening. Each test creates the export
 * service from the intent that was started, since Robolectric records services without creating
 * them. The FTP file system is then walked for zip files, whose names and entries are checked; a
 * local broadcast receiver collects the statuses the service sends.
 */
package fr.fendato.android.services;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.Act_StoreValidate;
import fr.fendato.android.nd2.R;
import unnamed.DatabaseProvider;
import unnamed.SessionManager;
import unnamed.StoreClosureFragment;
import unnamed.StoreSessionDialog;

/**
 * From the program's start, with the store settings' dashboard export on (a cycle of one minute): the till opened
 * and its opening validated starts ExportDashBoardDataService; its export goes to the back office's FTP server (one
 * run by the test on this machine), its status reaches the sale screen through the local broadcast, and a minute
 * later its timer sends the next export.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DashboardExportFromStartTest {

    /**
     * Default crash handler before freshProcess, restored in restore.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * Started in freshProcess before backOffice runs, so its real control port is known when the
     * settings are written.
     */
    private FakeFtpServer server;
    /**
     * In-memory file system behind the FTP server; the tests read the uploaded zips straight from
     * it.
     */
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/"));
        server = new FakeFtpServer();
        // Port 0 lets the server pick a free port, read back later through getServerControlPort.
        server.setServerControlPort(0);
        // The account tab/secret with home "/" matches the login and password stored in
        // backOffice.
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
    }

    @After
    public void restore() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The back office's rows for a shop tablet, its FTP server, and the store settings' dashboard export. */
    private void backOffice(Application app) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .putBoolean(app.getString(R.string.pref_store_dashboard_export), true)
                .putString(app.getString(R.string.pref_store_dashboard_cycle), "1")
                .commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues store = new ContentValues();
        // The rows are linked by their keys: default customer 9 is CUSNOCUSTOMER 9 and
        // DLCNOCUSTOMER 9, its society 3 is SOCNOSOCIETY 3, address 1 is DELNOADDRESS 1, and ESP
        // is the cash payment code.
        store.put("MSTIDTAB", "TAB1");
        store.put("MSTDEFCUSTOMER", 9);
        store.put("MSTLISTPAYMENT", "ESP");
        store.put("MSTESPPAYMENT", "ESP");
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        db.insertOrThrow("SOCIETY", null, society);
        ContentValues cash = new ContentValues();
        cash.put("CPACODEPARAM", "ESP");
        cash.put("CPADESIGNATION", "Espèces");
        db.insertOrThrow("PAYMENTCODE", null, cash);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 9);
        customer.put("CUSNAME", "CLIENT COMPTOIR");
        customer.put("CUSNOSOCAUX", 3);
        customer.put("CUSMAKEINVOICE", "1");
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 9);
        link.put("DLCNOADDRESS", 1);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);
        ContentValues address = new ContentValues();
        address.put("DELNOADDRESS", 1);
        db.insertOrThrow("DELIVERYCUS", null, address);
    }

    /**
     * Lists every path under the root and keeps only those ending in ".zip".
     */
    private List<String> zipsOnServer() {
        List<String> paths = new ArrayList<>();
        filesUnder("/", paths);
        List<String> zips = new ArrayList<>();
        for (String p : paths) if (p.endsWith(".zip")) zips.add(p);
        return zips;
    }

    /**
     * Walks the fake file system depth first, adding file paths and descending into each
     * directory.
     */
    private void filesUnder(String dir, List<String> paths) {
        for (Object o : files.listFiles(dir)) {
            FileSystemEntry entry = (FileSystemEntry) o;
            if (entry.isDirectory()) filesUnder(entry.getPath(), paths);
            else paths.add(entry.getPath());
        }
    }

    @Test
    public void theOpenedTillsDashboardExportIsSentAndRepeatedByItsTimer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        List<Object> statuses = new ArrayList<>();
        // The receiver is registered before the till opens, so statuses sent during the first
        // export are not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getSerializableExtra("EXTRAT_DASHBOARD_STATUS"));
            }
        }, new IntentFilter("DashBoard_status_BoradCast"));
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = openTill(app, runner);

        // The validation started the export service for the opened store state: Android creates it.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(appLog(), started);
        assertEquals(ExportDashBoardDataService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService, so the service is built from that intent and run
        // through onCreate and then onStartCommand with flags 0 and startId 1.
        ExportDashBoardDataService service = Robolectric.buildService(ExportDashBoardDataService.class, started).create().startCommand(0, 1).get();
        // The service works for the store state held by the sale screen's order controller.
        assertEquals(till.orderController.stateId, service.storeId);
        // Waits for an uploaded zip and at least two statuses, up to 30 seconds.
        StartRunner.idleUntil(() -> !zipsOnServer().isEmpty() && statuses.size() >= 2, 30000);
        // A dump of the screens, the statuses, the zips and the log goes to a file under target to
        // help read a failure.
        StartRunner.write(runner.dump() + "\n" + statuses + zipsOnServer() + appLog(), new File("target/dashboard-export.txt"));
        List<String> first = zipsOnServer();
        assertEquals(appLog(), 1, first.size());
        // The name is the store id, "_DashBoardData_", eight digits, an underscore and six digits,
        // e.g. ".../5_DashBoardData_12345678_123456.zip" for store 5.
        assertTrue(first.get(0), first.get(0).matches(".*/" + service.storeId + "_DashBoardData_\\d{8}_\\d{6}\\.zip"));
        StringBuilder entries = new StringBuilder();
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(
                ((org.mockftpserver.fake.filesystem.FileEntry) files.getEntry(first.get(0))).createInputStream())) {
            for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) entries.append(e.getName()).append('|');
        }
        // The archive must hold both a general data entry and a payment data entry.
        assertTrue(entries.toString(), entries.indexOf("GeneralStoreData_") >= 0 && entries.indexOf("PaymentStoreData_") >= 0);
        assertEquals(appLog(), ExportDashBoardDataService.DashboardStatus.STARTED, statuses.get(statuses.size() - 1));
        // The session's exportListener ends on the same STARTED status as the last broadcast.
        assertEquals(ExportDashBoardDataService.DashboardStatus.STARTED, SessionManager.getInstance(app).exportListener);

        // A minute later the timer exports again.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        // The export counts as repeated once the set of zip paths differs from the first one.
        StartRunner.idleUntil(() -> !zipsOnServer().equals(first), 30000);
        StartRunner.write(runner.dump() + "\n" + statuses + zipsOnServer() + appLog(), new File("target/dashboard-export.txt"));
        assertTrue(zipsOnServer() + appLog(), !zipsOnServer().equals(first));
    }

    /** Login, "Magasin", the till opened with the user's code and its opening validated: the sale screen. */
    private Act_StoreOrder openTill(Application app, StartRunner runner) throws Exception {
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.openButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        // The opening first looks for the pad's update on the FTP server (none there): wait for its end.
        StartRunner.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60000);
        Activity screen = runner.follow(1000, 20000);
        StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog(), new File("target/dashboard-export.txt"));
        assertTrue(screen + " " + dialogMessage() + appLog(), screen instanceof Act_StoreValidate);
        // clickMenuItem returns true only when the validation menu item was handled.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuStoreValidate_Valider));
        StartRunner.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60000);
        screen = runner.follow(1000, 20000);
        assertTrue(screen + " " + dialogMessage() + appLog(), screen instanceof Act_StoreOrder);
        return (Act_StoreOrder) screen;
    }

    /**
     * The sale screen's menu "export du tableau de bord" (shown with the store settings' export on), confirmed:
     * the export service is started for the till's store state, and its export reaches the FTP server.
     */
    @Test
    public void theSaleScreensMenuStartsTheDashboardExportOfItsStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = openTill(app, runner);
        // Clears the services started while the till was opening, so the next started service read
        // below is the one the menu started.
        shadowOf(app).clearStartedServices();
        assertTrue(shadowOf(till).clickMenuItem(R.id.storeorder_menu_dashboard_export));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.storeorder_msg_dashboard_export), dialogMessage());
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(appLog(), started);
        assertEquals(ExportDashBoardDataService.class.getName(), started.getComponent().getClassName());
        // The store id travels as an intent extra; -1 marks it as missing.
        assertEquals(till.orderController.stateId, started.getIntExtra("EXTRAT_DASHBOARD_IDSTORE", -1));
        ExportDashBoardDataService service = Robolectric.buildService(ExportDashBoardDataService.class, started).create().startCommand(0, 1).get();
        assertEquals(till.orderController.stateId, service.storeId);
        StartRunner.idleUntil(() -> !zipsOnServer().isEmpty(), 30000);
        assertTrue(zipsOnServer() + appLog(), zipsOnServer().get(0).matches(".*/" + service.storeId + "_DashBoardData_\\d{8}_\\d{6}\\.zip"));
    }
}
