/*
 * Robolectric tests that run the app from its login to the order entry of order 41, then drive its
 * details dialog. That dialog's tabs show the VAT split and the excise duties, change the delivery
 * address and edit the comment, and its validate exports the order. Each test gets a fresh process
 * and an in-memory FTP server in freshProcess. It then calls backOffice, which seeds the database
 * and points the FTP preferences at that server, so it must run after the server has started.
 * openDetails walks the screens to the dialog, and the asserts read the database and the fake file
 * system afterwards.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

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
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import fr.fendato.android.StartRunner;
import unnamed.AlertDialog2;
import unnamed.DatabaseProvider;
import unnamed.OrderDeliveryDialog;
import unnamed.OrderFilterFragment;

/**
 * The order's details dialog (OrderDeliveryDialog) from the program's start: the login, the orders button's list, the
 * row's edit button opens the order entry, whose details dialog shows the order's VAT split, its delivery address and
 * its comment; its validate sends the order to the back office's FTP server (127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderSendFromStartTest.PlatformTabHost.class, OrderSendFromStartTest.PlatformTabSpec.class})
public class OrderSendFromStartTest {

    /** The platform's own TabHost (the dialog's tabs are in a dialog's window), as OrderEntryFromStartTest. */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    // Registered with PlatformTabHost in the class's Config shadows, so the TabHost's specs also
    // replace Robolectric's default shadow.
    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    // The crash handler returned by StartRunner.freshProcess, handed back to StartRunner.endTasks
    // after each test.
    private Thread.UncaughtExceptionHandler handler;
    // Started in freshProcess and stopped in restore, so each test has its own server and port.
    private FakeFtpServer server;
    // Kept in a field so filesUnder can list, after the export, what was uploaded.
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // s_dialogs is static and outlives a test in the same JVM; emptying it starts each test
        // with no dialogs recorded.
        AlertDialog2.s_dialogs.clear();
        // Collapses runs of slashes before the normal lookup: "/Envoi//ND2" and "/Envoi/ND2" then
        // name the same entry.
        files = new UnixFakeFileSystem() {
            @Override
            protected String normalize(String path) {
                return super.normalize(path.replaceAll("/{2,}", "/"));
            }
        };
        // The tablet's directory, named after the tablet id TAB1 that backOffice registers.
        files.add(new DirectoryEntry("/ND2/TAB1"));
        server = new FakeFtpServer();
        // Port 0 lets the system pick a free port; backOffice reads the real one back with
        // getServerControlPort, which is why it runs after start.
        server.setServerControlPort(0);
        // The same login, password and root that backOffice writes into the app's FTP preferences.
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
    }

    @After
    public void restore() throws InterruptedException {
        server.stop();
        StartRunner.endTasks(handler);
    }

    /** The tablet's user and FTP settings, a customer with two delivery addresses, his open order of one line. */
    private void backOffice(Application app, String deliveryDate) {
        // deliveryDate goes straight into ORDDELIVERYDATE; the empty string gives the undated
        // order that anOrderWithoutDeliveryDateIsNotSent expects to be refused.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues param = new ContentValues();
        param.put("ND2IDTAB", "TAB1");
        param.put("ND2LOGIN", "DUPONT");
        db.insertOrThrow("ND2PARAM", null, param);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 7);
        customer.put("CUSNAME", "MARTIN");
        customer.put("CUSNEEDEXPORT", 0);
        db.insertOrThrow("CUSTOMER", null, customer);
        // Two addresses: 70 is the default one (DLCDEFAULTADDRESS 1), and 71, DEPOT MARTIN in
        // VIENNE, is the second entry that the delivery test picks.
        for (int no : new int[]{70, 71}) {
            ContentValues address = new ContentValues();
            address.put("DELNOADDRESS", no);
            address.put("DELNAME", no == 70 ? "MARTIN" : "DEPOT MARTIN");
            address.put("DELADDRESS1", no == 70 ? "1 RUE HAUTE" : "9 QUAI BAS");
            address.put("DELCITY", no == 70 ? "LYON" : "VIENNE");
            db.insertOrThrow("DELIVERYCUS", null, address);
            ContentValues link = new ContentValues();
            link.put("DLCNOCUSTOMER", 7);
            link.put("DLCNOADDRESS", no);
            link.put("DLCDEFAULTADDRESS", no == 70 ? 1 : 0);
            db.insertOrThrow("DELIVERYLINKCUS", null, link);
        }
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 3);
        article.put("ARTSORT", "CAFE");
        article.put("ARTSPECIES", "MOULU");
        db.insertOrThrow("ARTICLE", null, article);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 41);
        order.put("ORDNOCUSTOMER", 7);
        order.put("ORDSTATUS", 0);
        order.put("ORDND2TYPE", app.getString(2132017849));
        order.put("ORDDELIVERYDATE", deliveryDate);
        order.put("ORDENTRYDATE", "2026-12-14");
        order.put("ORDHTTOTAL", 12.0);
        order.put("ORDCOMMENT", "SONNER DEUX FOIS");
        db.insertOrThrow("ORDERS", null, order);
        // The order's own delivery row starts as a copy of default address 70, so picking 71 must
        // visibly change it.
        ContentValues delivery = new ContentValues();
        delivery.put("DEONOORDER", 41);
        delivery.put("DEONAME", "MARTIN");
        delivery.put("DEOADDRESS1", "1 RUE HAUTE");
        delivery.put("DEOCITY", "LYON");
        db.insertOrThrow("DELIVERYORDER", null, delivery);
        ContentValues line = new ContentValues();
        line.put("ODLNOORDER", 41);
        line.put("ODLNOORDERLINE", 1);
        line.put("ODLNOARTICLE", 3);
        line.put("ODLARTDESIGN", "CAFE MOULU");
        line.put("ODLQUANTITYORDER", 3.0);
        line.put("ODLHTCURUPRICE", 4.0);
        line.put("ODLHTCURPRICE", 12.0);
        db.insertOrThrow("ORDERLINE", null, line);
        // VAT split of the one line: 12.00 HT at 5.5 % gives 12 × 0.055 = 0.66 VAT and 12.66 TTC,
        // the figures the VAT tab shows.
        ContentValues vat = new ContentValues();
        vat.put("TTONOTOTALTVAORDER", 1);
        vat.put("TTONOORDER", 41);
        vat.put("TTOTVACODE", "1");
        vat.put("TTOTVARATE", 5.5);
        vat.put("TTOTOTALHT", 12.0);
        vat.put("TTOTOTALTVA", 0.66);
        vat.put("TTOTOTALTTC", 12.66);
        db.insertOrThrow("TOTALTVAORDER", null, vat);
        ContentValues taxe = new ContentValues();
        taxe.put("FATCODETAXE", "ACC");
        taxe.put("FATDESIGNATION", "ACCISES");
        db.insertOrThrow("TAXE", null, taxe);
        ContentValues excise = new ContentValues();
        excise.put("ODPNOORDER", 41);
        excise.put("ODPNOORDERLINE", 1);
        excise.put("ODPDATATYPE", 1);
        excise.put("ODPCODETAXE", "ACC");
        excise.put("ODPCURTOTALHT", 0.9);
        excise.put("ODPCURTOTALTVA", 0.05);
        excise.put("ODPCURTOTALTTC", 0.95);
        db.insertOrThrow("ORDERLINEPRICEDEF", null, excise);
    }

    /** Logs in, opens the order list and the order's entry by the row's edit button; returns its details dialog. */
    private static OrderDeliveryDialog openDetails(Application app) throws Exception {
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickCommandes(null);
        shadowOf(Looper.getMainLooper()).idle();
        OrderFilterFragment list = (OrderFilterFragment) welcome.currentFragment();
        idleUntil(() -> list.orderAdapter.getCount() > 0, 20000);
        // Order 41 is the only order seeded, so it is the list's first row.
        list.orderAdapter.getView(0, null, list.listView).findViewWithTag("TAG_BUTEDIT").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Act_OrderEntry entry = Robolectric.buildActivity(Act_OrderEntry.class, intent).setup().get();
        // The entry's loading opens the details dialog; the assert after the wait puts
        // dialogMessage() in the failure text when some other dialog is showing instead.
        idleUntil(() -> StartRunner.showingDialog() instanceof OrderDeliveryDialog, 30000);
        assertTrue(dialogMessage(), StartRunner.showingDialog() instanceof OrderDeliveryDialog);
        return (OrderDeliveryDialog) StartRunner.showingDialog();
    }

    // Trimmed text of the TextView tagged with the column name inside a row or panel.
    private static String text(View root, String tag) {
        return ((TextView) root.findViewWithTag(tag)).getText().toString().trim();
    }

    @Test
    public void detailsShowTheVatSplitTheTaxesTheDeliveryAddressAndTheComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app, "2026-12-15");
        OrderDeliveryDialog details = openDetails(app);

        // Tabs are chosen by index: 2 is the VAT split, 3 the taxes, 1 the delivery address and 5
        // the notes.
        details.tabHost.setCurrentTab(2);
        ListView vat = details.findViewById(R.id.DetailTaxesListView);
        assertEquals(1, vat.getAdapter().getCount());
        View row = vat.getAdapter().getView(0, null, vat);
        assertEquals("0.66", text(row, "TTOTOTALTVA"));
        assertEquals("12.66", text(row, "TTOTOTALTTC"));
        // the taxes tab: the order's excise duties by tax
        details.tabHost.setCurrentTab(3);
        ListView taxes = details.findViewById(R.id.DetailFinanceListView);
        assertEquals(1, taxes.getAdapter().getCount());
        View tax = taxes.getAdapter().getView(0, null, taxes);
        assertEquals("ACCISES", text(tax, "FATDESIGNATION"));
        assertEquals("0.95", text(tax, "ODPCURTOTALTTC"));

        // the delivery tab's edit button lists the customer's addresses; the one picked is the order's, saved
        details.tabHost.setCurrentTab(1);
        details.editButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog addresses = ShadowDialog.getLatestDialog();
        // The address chooser's list is the first child of the dialog's content view; it holds
        // both of the customer's addresses.
        ListView choices = (ListView) ((android.view.ViewGroup) addresses.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, choices.getAdapter().getCount());
        // Position 1 is address 71, so the delivery panel must switch to 9 QUAI BAS in VIENNE.
        choices.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View delivery = details.findViewById(R.id.panel_detailOrder);
        assertEquals("9 QUAI BAS", text(delivery, "DEOADDRESS1"));
        assertEquals("VIENNE", text(delivery, "DEOCITY"));
        // The query runs without idling the looper, so the save must reach DELIVERYORDER within
        // the click itself.
        details.saveButton.performClick();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        try (Cursor c = db.rawQuery("SELECT DEONAME, DEOADDRESS1, DEOCITY FROM DELIVERYORDER WHERE DEONOORDER = 41", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("DEPOT MARTIN 9 QUAI BAS VIENNE", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }

        details.tabHost.setCurrentTab(5);
        EditText notes = details.findViewById(R.id.edit_notes);
        assertEquals("SONNER DEUX FOIS", notes.getText().toString());
        notes.setText("SONNER TROIS FOIS");
        // The same save button now also writes the edited notes into ORDCOMMENT.
        details.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = db.rawQuery("SELECT ORDCOMMENT FROM ORDERS WHERE ORDNOORDER = 41", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("SONNER TROIS FOIS", c.getString(0));
        }
    }

    /** The details dialog's validate, its confirmation's yes, then the export dialog run to its end; returns its lines. */
    private static String validateAndSend(OrderDeliveryDialog details) throws Exception {
        // The validate opens a confirmation; its positive button starts the export, whose progress
        // is shown in an AlertDialog2.
        details.primaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog2 progress = (AlertDialog2) ShadowDialog.getLatestDialog();
        // Polls every 50 ms for at most 60 s while the export runs, idling the main looper each
        // time so work posted back to it is done. After the limit it returns anyway, leaving the
        // caller's asserts to fail.
        long end = System.currentTimeMillis() + 60000;
        while (progress.running && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One line per record of the export dialog's TextContent; the tests use it as failure text
        // and to look for the refusal message.
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < progress.dataSet.records.size(); i++) {
            progress.dataSet.moveTo(i);
            log.append(progress.dataSet.getField("TextContent").asString()).append('\n');
        }
        return log.toString();
    }

    private static int orderStatus(Application app) {
        // 0 for the order as seeded; the sending test expects 1 once the upload succeeds.
        try (Cursor c = DatabaseProvider.getDatabase(app).rawQuery("SELECT ORDSTATUS FROM ORDERS WHERE ORDNOORDER = 41", null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    @Test
    public void validateSendsTheOrderToTheBackOfficesFtpServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app, "2026-12-15");
        String log = validateAndSend(openDetails(app));
        List<String> sent = new ArrayList<>();
        // Walks the whole fake file system from its root, so an upload to any directory is
        // counted.
        filesUnder("/", sent);
        assertEquals(log + sent, 1, sent.size());
        // One zip under /Envoi/ND2/TAB1/Orders, named Ord_41_ followed by a group of eight digits
        // and a group of six.
        assertTrue(sent.get(0), sent.get(0).matches("/Envoi/ND2/TAB1/Orders/Ord_41_\\d{8}_\\d{6}\\.zip"));
        // sent: the order is marked so
        assertEquals(1, orderStatus(app));
    }

    @Test
    public void anOrderWithoutDeliveryDateIsNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app, "");
        String log = validateAndSend(openDetails(app));
        // The refusal text appears in the export log; nothing is uploaded and ORDSTATUS stays at
        // 0.
        assertTrue(log, log.contains(app.getString(R.string.msg_NotHaveDelivreyDate)));
        List<String> sent = new ArrayList<>();
        filesUnder("/", sent);
        assertTrue(sent.toString(), sent.isEmpty());
        assertEquals(0, orderStatus(app));
    }

    private void filesUnder(String dir, List<String> paths) {
        // listFiles returns a raw list, hence the cast; directories are walked recursively and
        // files are added by full path.
        for (Object o : files.listFiles(dir)) {
            FileSystemEntry entry = (FileSystemEntry) o;
            if (entry.isDirectory()) filesUnder(entry.getPath(), paths);
            else paths.add(entry.getPath());
        }
    }
}
