package fr.fendato.android.dialogs;

import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.epson.eposprint.PrinterStandIn;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import fr.fendato.android.StartRunner;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Order;
import fr.fendato.android.datamodules.DM_OrderEntry;
import fr.fendato.android.fragments.Frag_OrdersManagement;
import fr.fendato.android.nd2.ActWelcome;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;
import unnamed.DatabaseProvider;

/**
 * The first-generation order list and its cart from the start: the login, then the order list Frag_OrdersManagement
 * (which nothing in the first commit opens, nor its host: it is put here on a plain activity with the platform's
 * action bar) searched for the sent orders; a sent order's consult
 * button opens its cart DialogCart, with its line and totals; the cart's mail button opens Dialog_Ticket on the
 * customer's address, whose send mails the order's lines to the SMTP server on 127.0.0.1 (the settings' mail server);
 * the cart's send exports the order to the settings' FTP server (127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {CartFromStartTest.PlatformTabHost.class, CartFromStartTest.PlatformTabSpec.class})
public class CartFromStartTest {

    /** The platform's own TabHost (the cart's tabs are in a dialog's window), as OrderSendFromStartTest. */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    // Declares no methods, so, as with PlatformTabHost, the platform's own TabSpec code runs.
    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    /**
     * The first generation's host of its fragments is not in the first commit: a plain activity with the platform's
     * action bar, whose title and icon the list sets.
     */
    public static class FirstGenerationHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the window is built with the Material theme and its
            // action bar.
            setTheme(android.R.style.Theme_Material_Light);
            super.onCreate(savedInstanceState);
        }
    }

    // Handler returned by freshProcess, put back in restore so it does not carry into the next
    // test.
    private Thread.UncaughtExceptionHandler handler;
    private GreenMail greenMail;
    private FakeFtpServer server;
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // Port 0 lets GreenMail take a free port. backOffice reads the real port from
        // getSmtp().getPort(), so the server must be started first.
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        // Collapses runs of slashes before the usual normalizing, so "//ND2///TAB1" resolves to
        // the same entry as "/ND2/TAB1".
        files = new UnixFakeFileSystem() {
            @Override
            protected String normalize(String path) {
                return super.normalize(path.replaceAll("/{2,}", "/"));
            }
        };
        files.add(new DirectoryEntry("/ND2/TAB1"));
        server = new FakeFtpServer();
        // A free port is chosen at start. getServerControlPort, read later in backOffice, returns
        // that port.
        server.setServerControlPort(0);
        // The login, password and root home directory match the FTP settings written in
        // backOffice.
        server.addUserAccount(new UserAccount("tab", "secret", "/"));
        server.setFileSystem(files);
        server.start();
    }

    @After
    public void restore() {
        server.stop();
        greenMail.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The tablet's user, the mail settings (resending from the cart allowed), a customer, his sent order of one line (with its
     * delivery address) and an open one. */
    private void backOffice(Application app) {
        // The password "secret" is the one openCart and the other tests pass to startAndLogin.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        // Points mail and FTP at the two local servers with no authentication, SSL or TLS. It also
        // sets the re-sending preference that the class comment ties to resending from the cart.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_Email_SMTP_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_Email_SMTPPort_Key), String.valueOf(greenMail.getSmtp().getPort()))
                .putString(app.getString(R.string.pref_Email_User_Key), "commercial@negoce.example")
                .putString(app.getString(R.string.pref_Email_PWD_Key), "secret")
                .putBoolean(app.getString(R.string.pref_Email_RequiredAuth_Key), false)
                .putBoolean(app.getString(R.string.pref_Email_SSL_Key), false)
                .putBoolean(app.getString(R.string.pref_Email_TLS_Key), false)
                .putBoolean(app.getString(R.string.pref_re_sendingOrder_Key), true)
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(server.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 7);
        customer.put("CUSNAME", "MARTIN");
        customer.put("CUSEMAIL", "martin@client.example");
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 3);
        article.put("ARTSORT", "CAFE");
        db.insertOrThrow("ARTICLE", null, article);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 41);
        order.put("ORDNOCUSTOMER", 7);
        // Order 41 has status 1. Order 40 below reuses these values with status 0, so the two
        // orders differ only in number and status.
        order.put("ORDSTATUS", 1);
        order.put("ORDND2TYPE", app.getString(R.string.Mode_CreateOrder_MobilOrder));
        order.put("ORDDELIVERYDATE", "2026-12-15");
        order.put("ORDENTRYDATE", "2026-12-14");
        order.put("ORDHTTOTAL", 12.0);
        order.put("ORDTTCTOTAL", 12.66);
        db.insertOrThrow("ORDERS", null, order);
        order.put("ORDNOORDER", 40);
        order.put("ORDSTATUS", 0);
        db.insertOrThrow("ORDERS", null, order);
        // Only order 41 gets a delivery row, which the cart's delivery tab and DEOCITY read.
        ContentValues delivery = new ContentValues();
        delivery.put("DEONOORDER", 41);
        delivery.put("DEONAME", "MARTIN");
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
        line.put("ODLTTCCURPRICE", 12.66);
        db.insertOrThrow("ORDERLINE", null, line);
        // Order 40 gets a copy of the same line, numbered 2.
        line.put("ODLNOORDER", 40);
        line.put("ODLNOORDERLINE", 2);
        db.insertOrThrow("ORDERLINE", null, line);
    }

    // Trims the text before comparing. A tag that is missing or not on a TextView fails with an
    // exception.
    private static String text(View root, String tag) {
        return ((TextView) root.findViewWithTag(tag)).getText().toString().trim();
    }

    /** Logs in, shows the order list and opens the sent order's cart by its consult button. */
    static DialogCart openCart() throws Exception {
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(StartRunner.dialogMessage(), welcome.connected);
        FragmentActivity host = Robolectric.buildActivity(FirstGenerationHost.class).setup().get();
        // commitNow attaches the fragment at once, so its list view exists before idleUntil starts
        // polling.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Frag_OrdersManagement()).commitNow();
        // Waits, with 30000 as the bound, until the order list's adapter has at least one row.
        idleUntil(() -> {
            ListView rows = host.findViewById(R.id.myListSearchOrders);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
        }, 30000);
        ListView rows = host.findViewById(R.id.myListSearchOrders);
        // the list opens on the orders to send (the open one); the sent ones are searched for
        assertEquals(1, rows.getAdapter().getCount());
        // Only the open order 40 is listed at first, and its consult button is hidden.
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewWithTag("TAG_BUTCONSULTER").getVisibility());
        ((Spinner) host.findViewById(R.id.Spinner_OrderSent)).setSelection(1);
        // The spinner was set to position 1 on the line above, which the class comment names as
        // the sent orders, and the search button runs the search again.
        host.findViewById(R.id.buttonSearchOrder).performClick();
        // The count alone would also be 1 before the new result arrives. A visible consult button
        // shows that the sent order 41 is now listed.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1
                && rows.getAdapter().getView(0, null, rows).findViewWithTag("TAG_BUTCONSULTER").getVisibility() == View.VISIBLE, 30000);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewWithTag("TAG_BUTCONSULTER").getVisibility());
        row.findViewWithTag("TAG_BUTCONSULTER").performClick();
        // Idles the main looper so the click's dialog is shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof DialogCart);
        return (DialogCart) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCartShowsTheOrdersLinesAndTotalsAndMailsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        DialogCart cart = openCart();
        ListView lines = cart.findViewById(R.id.LVCartDetails);
        assertEquals(1, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("CAFE MOULU", text(line, "ODLARTDESIGN"));
        // The line's price is shown with four decimals, while the footer's totals below use two.
        assertEquals("12.0000", text(line, "ODLHTCURPRICE"));
        View foot = cart.findViewById(R.id.llFootCart);
        assertEquals("12.00", text(foot, "ORDHTTOTAL"));
        assertEquals("12.66", text(foot, "ORDTTCTOTAL"));
        // The delivery tab shows order 41's DELIVERYORDER city. Tab 0 is selected again before the
        // mail button is used.
        cart.getTabhostCart().setCurrentTab(cart.TAB_CART_DELIVERY);
        assertEquals("LYON", text(cart.getWindow().getDecorView(), "DEOCITY"));
        cart.getTabhostCart().setCurrentTab(0);

        cart.findViewById(R.id.BtnSendMail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof Dialog_Ticket);
        Dialog_Ticket ticket = (Dialog_Ticket) ShadowDialog.getLatestDialog();
        ListView mails = ticket.findViewById(R.id.Mail_List);
        // One address is listed, the customer's CUSEMAIL.
        assertEquals(1, mails.getAdapter().getCount());
        ticket.findViewById(R.id.DSelectTicket_BtnSend).performClick();
        // Waits for GreenMail to receive a message.
        idleUntil(() -> greenMail.getReceivedMessages().length > 0, 30000);
        MimeMessage[] received = greenMail.getReceivedMessages();
        // On failure, the message includes StartRunner's current dialog message.
        assertEquals(StartRunner.dialogMessage(), 1, received.length);
        assertEquals("martin@client.example", received[0].getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(received[0]), GreenMailUtil.getBody(received[0]).contains("CAFE MOULU"));
    }

    /** The cart's send, confirmed, runs the orders' export (DialogExecThread on ThreadExportDataOrders) to the FTP server. */
    @Test
    public void theCartsSendExportsTheOrderToTheFtpServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        DialogCart cart = openCart();
        cart.findViewById(R.id.BtnSendOrder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The send button first asks for confirmation, and its positive button starts the export
        // in a DialogExecThread.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof DialogExecThread);
        DialogExecThread progress = (DialogExecThread) ShadowDialog.getLatestDialog();
        TextView result = progress.findViewById(fr.ralrevex.android.fwk.R.id.TxtResultExecThread);
        String done = app.getString(R.string.msg_SuccesSendData), failed = app.getString(R.string.msg_ErrorSendData);
        // Waits for either the success or the error text, so a failed export shows up in the
        // assertion with the app log instead of as a timeout.
        idleUntil(() -> result.getText().toString().equals(done) || result.getText().toString().equals(failed), 60000);
        List<String> sent = new ArrayList<>();
        // Walks the whole fake file system, so a file written to an unexpected folder is still
        // counted.
        filesUnder("/", sent);
        assertEquals(StartRunner.appLog(), done, result.getText().toString());
        assertEquals(sent.toString(), 1, sent.size());
        // Expects one zip for order 41 under /Envoi/ND2/TAB1, with an eight-digit and a six-digit
        // group after the order number.
        assertTrue(sent.get(0), sent.get(0).matches("/Envoi/ND2/TAB1/.*OrderExported_41_\\d{8}_\\d{6}\\.zip"));
        progress.dismiss();
    }

    /** The order module of the tablet, the order's society, the user's printer parameter and the settings' receipt printer (127.0.0.1): the cart's print button prints the order
     * through ThreadEpsonPrintDataOrder on the printer stand-in. */
    @Test
    public void theCartsPrintPrintsTheOrdersLinesAndTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        PrinterStandIn.reset();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_PrinterIP_Key), "127.0.0.1").commit();
        // A PARAMSOC row for user DUPONT with the use-printer parameter set to "1". The ND2PARAM
        // row below links tablet TAB1 to login DUPONT.
        ContentValues printer = new ContentValues();
        printer.put("SOCUSER", "DUPONT");
        printer.put("SOCPARAM", app.getString(R.string.UserParam_myIsUsePrinter));
        printer.put("SOCVALUE", "1");
        DatabaseProvider.getDatabase(app).insertOrThrow("PARAMSOC", null, printer);
        ContentValues orders = new ContentValues();
        orders.put("ND2IDTAB", "TAB1");
        orders.put("ND2LOGIN", "DUPONT");
        DatabaseProvider.getDatabase(app).insertOrThrow("ND2PARAM", null, orders);
        DialogCart cart = openCart();
        // the order's society (the ticket's header) and customer category, given once logged in
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Negoce du Rhone");
        society.put("SOCPHONE", "0478000000");
        DatabaseProvider.getDatabase(app).insertOrThrow("SOCIETY", null, society);
        ContentValues ofSociety = new ContentValues();
        ofSociety.put("ORDNOSOCAUX", 3);
        ofSociety.put("ORDCUSCAT", "DET");
        // Links order 41 to society 3 and customer category DET.
        DatabaseProvider.getDatabase(app).update("ORDERS", ofSociety, "ORDNOORDER = 41", null);
        ContentValues notFree = new ContentValues();
        notFree.put("ODLWHYFREE", "");
        DatabaseProvider.getDatabase(app).update("ORDERLINE", notFree, "ODLNOORDER = 41", null);
        View print = cart.findViewById(R.id.BtnPrintrder);
        // With the printer parameter set, the print button is shown.
        assertEquals(View.VISIBLE, print.getVisibility());
        print.performClick();
        idleUntil(() -> !PrinterStandIn.sentTo("127.0.0.1").isEmpty(), 30000);
        List<byte[]> sent = PrinterStandIn.sentTo("127.0.0.1");
        assertEquals(StartRunner.appLog(), 1, sent.size());
        // Decodes the printed bytes as windows-1252 before looking for the line's designation and
        // the TTC total.
        String printed = new String(sent.get(0), "windows-1252");
        assertTrue(printed, printed.contains("CAFE MOULU"));
        assertTrue(printed, printed.contains("12.66"));
        PrinterStandIn.reset();
    }

    /** A cart line's comment button opens Dialog_ArticleComment on the line's comment; the text validated is the line's. */
    @Test
    public void theCartLinesCommentButtonEditsTheLinesComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        // Seeds a line comment and an order comment for order 41 before the cart is opened.
        DatabaseProvider.getDatabase(app).execSQL("UPDATE ORDERLINE SET ODLLABELCOMMENT = 'moulu fin' WHERE ODLNOORDER = 41");
        DatabaseProvider.getDatabase(app).execSQL("UPDATE ORDERS SET ORDCOMMENT = 'livrer le matin' WHERE ORDNOORDER = 41");
        DialogCart cart = openCart();
        cart.getTabhostCart().setCurrentTab(cart.TAB_CART_COMMENT);
        assertEquals("livrer le matin", text(cart.getWindow().getDecorView(), "ORDCOMMENT"));
        cart.getTabhostCart().setCurrentTab(0);
        ListView lines = cart.findViewById(R.id.LVCartDetails);
        lines.getAdapter().getView(0, null, lines).findViewWithTag("Tag_BtnShowComment").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof Dialog_ArticleComment);
        Dialog_ArticleComment comment = (Dialog_ArticleComment) ShadowDialog.getLatestDialog();
        // The title is the article number and the line's designation, joined by " - ".
        assertEquals("3 - CAFE MOULU", ((TextView) comment.findViewById(R.id.Tv_Title)).getText().toString());
        TextView typed = comment.findViewById(R.id.Et_Comment);
        assertEquals("moulu fin", typed.getText().toString());
        typed.setText("moulu gros");
        comment.findViewById(R.id.Dialog_Btn_Validate).performClick();
        // Validating closes the comment dialog.
        assertFalse(comment.isShowing());
        // The row is rebuilt from the adapter, and reopening its comment shows the validated text.
        View line = lines.getAdapter().getView(0, null, lines);
        line.findViewWithTag("Tag_BtnShowComment").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("moulu gros", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Et_Comment)).getText().toString());
    }

    private void filesUnder(String dir, List<String> paths) {
        // listFiles is walked as plain objects, and each entry is cast to FileSystemEntry. Folders
        // are walked recursively, and only file paths are collected.
        for (Object o : files.listFiles(dir)) {
            FileSystemEntry entry = (FileSystemEntry) o;
            if (entry.isDirectory()) filesUnder(entry.getPath(), paths);
            else paths.add(entry.getPath());
        }
    }

    /** The packaging code list (a packaging's code button in DialogPackaging) shows the packagings and hands on the row's code. */
    @Test
    public void thePackagingCodeListShowsThePackagingsAndPicksOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        ContentValues packaging = new ContentValues();
        packaging.put("PACCODEPACKAGING", "CAI");
        packaging.put("PACDESIGNATION", "CAISSE");
        DatabaseProvider.getDatabase(app).insertOrThrow("PACKAGING", null, packaging);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(StartRunner.dialogMessage(), welcome.connected);
        FragmentActivity host = Robolectric.buildActivity(FirstGenerationHost.class).setup().get();
        // Built on a DM_Order for customer 7's open order 40 in MobilOrder mode.
        DialogSelectCodePackaging codes = new DialogSelectCodePackaging(host, new DM_Order(host, 7, 40, DM_Order.ModeCreateOrder.MobilOrder));
        List<String> picked = new ArrayList<>();
        // Every code handed to the listener is collected, so the assertion also catches a
        // duplicate call.
        codes.setOnSelectedCodeListener(picked::add);
        codes.show();
        ListView rows = codes.findViewById(R.id.DSelectPack_ListOfCode);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("CAI", text(row, "PACCODEPACKAGING"));
        assertEquals("CAISSE", text(row, "PACDESIGNATION"));
        row.findViewWithTag("ROW_CLICK").performClick();
        assertEquals(List.of("CAI"), picked);
    }

    /** The show room over an order, the tablet turned: the framework recreates it without its order, it closes. */
    @Test
    public void theShowRoomRecreatedWithoutItsOrderCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(StartRunner.dialogMessage(), welcome.connected);
        ActivityController<FirstGenerationHost> controller = Robolectric.buildActivity(FirstGenerationHost.class).setup();
        Bundle args = new Bundle();
        args.putInt(app.getString(R.string.Extra_ArticleId), 3);
        // Shows the show room for article 3, with a DM_OrderEntry on order 40.
        DialogArticleShowRoom.newInstance(controller.get(), new DM_OrderEntry(controller.get(), 7, 40), args).show(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found under its class name as its fragment tag.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(DialogArticleShowRoom.class.getName()) != null);
        // recreate runs the activity's destroy and restore cycle. After idling, no show room
        // fragment is left.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(DialogArticleShowRoom.class.getName()));
    }
}
