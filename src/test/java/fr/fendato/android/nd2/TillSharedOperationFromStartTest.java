package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.nd2.TillSaleFromStartTest.backOffice;
import static fr.fendato.android.nd2.TillSaleFromStartTest.openingCount;
import static fr.fendato.android.nd2.TillSaleFromStartTest.pricedArticles;
import static fr.fendato.android.nd2.TillSaleFromStartTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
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
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import unnamed.SearchDialog2;

/**
 * From the till's start (TillSaleFromStartTest's opening): the shared operations it offers are accepted, the search
 * (SearchDialog2) lists the back office's shared folder on an FTP server on 127.0.0.1 (the settings' server), the
 * picked file is imported into the ticket (ImportShareOrderTask through OrderEditor).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillSharedOperationFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private FakeFtpServer server;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restore() {
        if (server != null) server.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * The zip of a shared operation as ExportOrdersTask writes it (ColumnRegistry.exportToCsv: a header row, then the
     * quoted values, ";" after each): the order's header (its customer a back office's one, unchanged there: no CUSTOMER
     * block), its lines and a blank line.
     */
    private static byte[] sharedOperation(String name) throws Exception {
        String csv = "ORDNOORDER;ORDNOCUSTOMER;ORDTYPE;ORDND2TYPE;ORDNOSOCAUX;ORDNOCOSTNUMBER;ORDCUSCAT;ORDPORT;ORDDELIVERYDATE;ORDINVOICED;\r\n"
                + "\"41\";\"42\";\"\";\"MS_T\";\"3\";\"1\";\"DET\";\"\";\"15/12/2026\";\"0\";\r\n"
                + "ODLNOORDER;ODLNOORDERLINE;ODLNOARTICLE;ODLARTDESIGN;ODLQUANTITYORDER;ODLHTCURUPRICE;ODLTTCCURUPRICE;ODLDISCOUNT;ODLPRICEMODIFY;\r\n"
                + "\"41\";\"1\";\"21\";\"POTERIE\";\"2.0\";\"9.17\";\"11.0\";\"0.0\";\"1\";\r\n"
                + "\"41\";\"2\";\"22\";\"GRAINES\";\"3.0\";\"3.32\";\"3.5\";\"0.0\";\"0\";\r\n\r\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + ".csv"));
            zip.write(csv.getBytes(Charset.forName("windows-1252")));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void aSharedOperationPickedAtTheTillsStartFillsTheTicket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        pricedArticles(db);
        // The operation's customer, as the back office sent him.
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 42);
        customer.put("CUSNAME", "MARTIN");
        customer.put("CUSNOSOCAUX", 3);
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 42);
        link.put("DLCNOADDRESS", 1);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);
        // The back office's shared folder (Ftp_type_send + "/" + Ftp_Rep_App + FTPExportFolder_SharedOp) holds one operation.
        String name = "socaux3_CHANTIER_15122026_101500TAB1_41";
        UnixFakeFileSystem files = new UnixFakeFileSystem() {
            @Override
            protected String normalize(String path) {
                return super.normalize(path.replaceAll("/+", "/"));
            }
        };
        files.add(new DirectoryEntry("/Envoi/ND2/SharedOp"));
        FileEntry zip = new FileEntry("/Envoi/ND2/SharedOp/" + name + ".zip");
        zip.setContents(sharedOperation(name));
        files.add(zip);
        server = new FakeFtpServer();
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
        StartRunner runner = new StartRunner();
        Act_StoreValidate opening = openingCount(runner, crashes);
        assertTrue(shadowOf(opening).clickMenuItem(R.id.menuStoreValidate_Valider));
        StartRunner.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60000);
        Activity screen = runner.follow(1000, 20000);
        assertTrue(dialogMessage() + appLog() + crashes, screen instanceof Act_StoreOrder);
        Act_StoreOrder till = (Act_StoreOrder) screen;
        // The till's start offers the shared operations: "yes" opens their search on the shared folder.
        assertEquals(till.getString(R.string.shared_operations_waiting, 1), dialogMessage());
        StartRunner.showingDialog().findViewById(android.R.id.button1).performClick();
        StartRunner.idleUntil(() -> till.orderController.fileTable != null && till.orderController.fileTable.records.size() == 1, 30000);
        assertTrue(dialogMessage() + appLog(), StartRunner.showingDialog() instanceof SearchDialog2);
        SearchDialog2 search = (SearchDialog2) StartRunner.showingDialog();
        assertEquals(name + ".zip", till.orderController.fileTable.getField("FILE_NAME").asString());
        search.resultAdapter.getView(0, null, search.listView).findViewWithTag("ROW_CLICK").performClick();
        // The import ends (ImportShareOrderTask.onPostExecute) with the editor's state back to none.
        StartRunner.idleUntil(() -> till.orderController.orderLines.records.size() == 2
                && till.orderController.documentState == unnamed.ImportMode.none, 30000);
        StartRunner.write(TillSaleFromStartTest.dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-shared.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        // The ticket is the operation's: its customer, and its lines (article, quantity, price) as the CSV gives them.
        assertEquals(dialogMessage() + appLog(), 42, till.orderController.customerNo);
        assertTrue(String.valueOf(till.getTitle()), String.valueOf(till.getTitle()).contains("42 - MARTIN"));
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        // The pottery's price was typed on the sharing till (ODLPRICEMODIFY, the line's ODLLOCK): 11, not the tariff's 12.
        assertEquals("\nODLNOARTICLE=21 ODLQUANTITYORDER=2 ODLTTCCURUPRICE=11 \nODLNOARTICLE=22 ODLQUANTITYORDER=3 ODLTTCCURUPRICE=3.5 ",
                rows(db, "SELECT ODLNOARTICLE, ODLQUANTITYORDER, ODLTTCCURUPRICE FROM ORDERLINE WHERE ODLNOORDER = " + orderNo + " ORDER BY ODLNOARTICLE"));
        assertEquals(2, till.cartAdapter.getCount());
        assertTrue(((TextView) till.cartAdapter.getView(0, null, till.orderListView).findViewWithTag("ODLARTDESIGN")).getText().toString().startsWith("POTERIE"));
    }
}
