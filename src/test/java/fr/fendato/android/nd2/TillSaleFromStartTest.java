package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.StoreClosureFragment;
import unnamed.StoreSessionDialog;

/**
 * From the program's start: login, the store button, a till session opened with the user's code, its
 * opening validated (the cash count), then the sale screen Act_StoreOrder on a new ticket. Background
 * crashes are recorded (Act_Start's handler would end the process) and fail the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillSaleFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** What the back office sends for a shop tablet: its user, the till's parameter row, the society, the cash payment code, the counter customer. */
    static SQLiteDatabase backOffice(Application app) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues store = new ContentValues();
        store.put("MSTIDTAB", "TAB1");
        store.put("MSTDEFCUSTOMER", 9);
        store.put("MSTLISTPAYMENT", "ESP;CHQ");
        store.put("MSTESPPAYMENT", "ESP");
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        society.put("SOCCOUNTRY", "FR");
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
        address.put("DELCOUNTRY", "FR");
        db.insertOrThrow("DELIVERYCUS", null, address);
        return db;
    }

    static String dump(Activity screen) {
        StartRunner r = new StartRunner();
        r.shown.add(screen);
        return r.dump();
    }

    private static String names(StartRunner runner) {
        StringBuilder sb = new StringBuilder();
        for (Activity a : runner.shown) sb.append(' ').append(a.getClass().getSimpleName());
        return sb.toString();
    }

    /**
     * Login, the store button, a till session opened with the user's code, its opening validated (the
     * cash count), then the sale screen on a new ticket; the shared operations it offers are declined.
     */
    private Act_StoreOrder openTill() throws Exception {
        return openTill(new StartRunner(), crashes);
    }

    /** As {@link #openTill()}, through the given runner (its screens), background crashes going to the given list. */
    static Act_StoreOrder openTill(StartRunner runner, List<Throwable> crashes) throws Exception {
        return validateOpening(runner, openingCount(runner, crashes), crashes);
    }

    /** Login, the store button, a till session opened with the user's code: its opening count (Act_StoreValidate). */
    static Act_StoreValidate openingCount(StartRunner runner, List<Throwable> crashes) throws Exception {
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        return openingCount(runner, welcome, crashes);
    }

    /** The same from the home screen of a user logged in. */
    static Act_StoreValidate openingCount(StartRunner runner, ActWelcome welcome, List<Throwable> crashes) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.openButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        // The opening's pad update runs in the background first: on a busy machine it outlasts a quiet second.
        StartRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        Activity screen = runner.follow(1000, 20000);
        StartRunner.write(runner.dump() + "\nthen:" + names(runner) + "\n" + dialogMessage() + appLog(), new File("target/till-sale.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(names(runner) + " " + dialogMessage() + appLog() + crashes, screen instanceof Act_StoreValidate);
        return (Act_StoreValidate) screen;
    }

    /** The opening count validated, then the sale screen on a new ticket; the shared operations it offers are declined. */
    static Act_StoreOrder validateOpening(StartRunner runner, Act_StoreValidate screen, List<Throwable> crashes) throws Exception {
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuStoreValidate_Valider));
        StartRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        Activity till = runner.follow(1000, 20000);
        StartRunner.write(dump(till) + "\nthen:" + names(runner) + "\n" + dialogMessage() + appLog(), new File("target/till-sale.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(names(runner) + " " + dialogMessage() + appLog() + crashes, till instanceof Act_StoreOrder);
        // The till's start offers the shared operations of an open store (ExportHelper.listStores): "no".
        assertEquals(till.getString(R.string.shared_operations_waiting, 1), dialogMessage());
        StartRunner.showingDialog().findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(dialogMessage());
        return (Act_StoreOrder) till;
    }

    @Test
    public void openingTheTillLeadsThroughItsValidationToTheSaleScreen() throws Exception {
        SQLiteDatabase db = backOffice(RuntimeEnvironment.getApplication());
        Act_StoreOrder till = openTill();
        StartRunner.write(dump(till), new File("target/till-sale.txt"));
        // The sale screen: a new ticket for the till's counter customer, by the session's user.
        assertEquals(9, till.orderController.customerNo);
        assertTrue(String.valueOf(till.getTitle()), String.valueOf(till.getTitle()).contains("CLIENT COMPTOIR"));
        assertEquals("DUPONT", ((TextView) till.findViewById(R.id.storeorder_user_name)).getText().toString());
        assertEquals(0, till.orderController.orderLines.records.size());
        // The opening was validated: its count of the cash payment is recorded.
        Cursor pay = db.rawQuery("SELECT SVPCODETYPEPAY FROM STOREVALIDATEPAY JOIN STOREVALIDATE ON SVAIDVALIDATE = SVPIDVALIDATE", null);
        assertTrue(pay.moveToFirst());
        assertEquals("ESP", pay.getString(0));
        pay.close();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }

    /**
     * From the till's start: the new ticket takes the depot of the settings, and a code typed in the search
     * field (a keyboard barcode reader) puts its article on the ticket (a free article: added at once).
     */
    @Test
    public void aScannedArticleGoesOnTheNewTicketOfTheShopsDepot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        // The till's settings: a keyboard barcode reader, the shop's depot.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD")
                .putString(app.getString(R.string.fkey_defdepotcode), "MAG").commit();
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 12);
        article.put("ARTSORT", "TERREAU");
        article.put("ARTSPECIES", "UNIVERSEL");
        article.put("ARTBARCODE", "3760001000016");
        article.put("ARTFREEARTICLE", 1);
        db.insertOrThrow("ARTICLE", null, article);
        Act_StoreOrder till = openTill();
        till.searchView.setQuery("3760001000016", true);
        ShadowLooper.idleMainLooper();
        StartRunner.write(dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-sale2.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(dialogMessage() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + appLog(), 1, till.orderController.orderLines.records.size());
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        Cursor saved = db.rawQuery("SELECT ORDDEPOT, ODLNOARTICLE FROM ORDERS JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER WHERE ORDNOORDER = ?", new String[] {orderNo});
        assertTrue(saved.moveToFirst());
        assertEquals("MAG", saved.getString(0));
        assertEquals(12, saved.getInt(1));
        saved.close();
    }

    /**
     * A customer put on the ticket: his loyalty card scanned in the search field (the society's card prefix,
     * MobilStorePrefixCarteFidelite, then his CUSFIDELITYCODE): the ticket is his, with his name in the title.
     */
    @Test
    public void aScannedLoyaltyCardPutsItsCustomerOnTheTicket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD").commit();
        ContentValues prefix = new ContentValues();
        prefix.put("SOCPARAM", "MobilStorePrefixCarteFidelite");
        prefix.put("SOCVALUE", "FID");
        db.insertOrThrow("PARAMSOC", null, prefix);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 42);
        customer.put("CUSNAME", "MARTIN");
        customer.put("CUSNOSOCAUX", 3);
        customer.put("CUSTYPE", 0);
        customer.put("CUSFIDELITYCODE", "0042");
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 42);
        link.put("DLCNOADDRESS", 1);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);
        Act_StoreOrder till = openTill();
        till.searchView.setQuery("FID0042", true);
        ShadowLooper.idleMainLooper();
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(dialogMessage() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + appLog(), 42, till.orderController.customerNo);
        assertTrue(String.valueOf(till.getTitle()), String.valueOf(till.getTitle()).contains("MARTIN"));
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals("\nORDNOCUSTOMER=42 ", rows(db, "SELECT ORDNOCUSTOMER FROM ORDERS WHERE ORDNOORDER = " + orderNo));
    }

    /** The counter customer gone from the tablet: the till's check opens the customer list, whose only customer goes on the ticket. */
    @Test
    public void theCustomerListsOnlyCustomerGoesOnTheTicket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        StartRunner runner = new StartRunner();
        Act_StoreValidate count = openingCount(runner, crashes);
        db.execSQL("UPDATE CUSTOMER SET CUSNOCUSTOMER = 42, CUSNAME = 'MARTIN', CUSTYPE = 0 WHERE CUSNOCUSTOMER = 9");
        db.execSQL("UPDATE DELIVERYLINKCUS SET DLCNOCUSTOMER = 42 WHERE DLCNOCUSTOMER = 9");
        assertTrue(shadowOf(count).clickMenuItem(R.id.menuStoreValidate_Valider));
        StartRunner.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60000);
        Act_StoreOrder till = (Act_StoreOrder) runner.follow(1000, 20000);
        assertEquals(String.format(app.getString(R.string.customer_not_found_format), 9), dialogMessage());
        StartRunner.showingDialog().findViewById(android.R.id.button1).performClick();
        runner.follow(3000, 30000);
        for (Throwable e : crashes) e.printStackTrace();
        assertEquals(dialogMessage() + appLog(), 42, till.orderController.customerNo);
        assertTrue(String.valueOf(till.getTitle()), String.valueOf(till.getTitle()).contains("MARTIN"));
    }

    /** Two articles of the shop's tariff (ARTCOST of the counter customer's tariff 1, prices with VAT), at 20 % and 5.5 %. */
    static void pricedArticles(SQLiteDatabase db) {
        ContentValues tariff = new ContentValues();
        tariff.put("COSNOCOSTIDENT", 1);
        tariff.put("COSDESIGNATION", "MAGASIN");
        tariff.put("COSCATEGORY", "2");
        db.insertOrThrow("COSTIDENT", null, tariff);
        db.execSQL("UPDATE CUSTOMER SET CUSCOSTNUMBER = 1, CUSNATURE = 1 WHERE CUSNOCUSTOMER = 9");
        String[][] vat = {{"N", "20"}, {"R", "5.5"}};
        for (String[] v : vat) {
            ContentValues rate = new ContentValues();
            rate.put("TVACODE", v[0]);
            rate.put("TVARATE", Double.parseDouble(v[1]));
            db.insertOrThrow("TVA", null, rate);
        }
        Object[][] articles = {{21, "POTERIE", "3760001000023", "N", 12.0}, {22, "GRAINES", "3760001000030", "R", 3.5}};
        for (Object[] a : articles) {
            ContentValues article = new ContentValues();
            article.put("ARTNOARTICLE", (Integer) a[0]);
            article.put("ARTSORT", (String) a[1]);
            article.put("ARTBARCODE", (String) a[2]);
            article.put("ARTTVA", (String) a[3]);
            db.insertOrThrow("ARTICLE", null, article);
            ContentValues price = new ContentValues();
            price.put("TRFNOCOSTIDENT", 1);
            price.put("TRFNOARTICLE", (Integer) a[0]);
            price.put("TRFCOSTVALUETTC", (Double) a[4]);
            db.insertOrThrow("ARTCOST", null, price);
        }
    }

    /** The till's pad as the back office sends it: one "Règlement" button (action 2, REGLEMENT), saved where the settings say. */
    static void paymentPad(Application app) throws Exception {
        File dir = new File(app.getFilesDir(), "pad");
        dir.mkdirs();
        // As GridPad2.writeXml writes it (every attribute).
        StartRunner.write("<GridPad rows=\"1\" columns=\"1\" dividerWidth=\"2\" dividerColor=\"#ffffffff\" backgroundColor=\"#ff888888\""
                + " policeSize=\"24\" buttonsRadius=\"0\"><GridPadButton type=\"NORMAL\" color=\"#ff336699\" style=\"0\" buttonRadius=\"0\">"
                + "<Position row=\"0\" column=\"0\"/><Dimension row_span=\"1\" column_span=\"1\"/>"
                + "<Text color=\"#ffffffff\" size=\"20\">Règlement</Text><Icon gravity=\"left\"/><Image scaleType=\"CENTER_CROP\"/>"
                + "<Action id=\"2\"/></GridPadButton></GridPad>",
                new File(dir, "caisse.xml"));
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.read_config_type_key), dir.getPath())
                .putString(app.getString(R.string.read_config_path_key), "caisse.xml")
                .putString(app.getString(R.string.read_config_checksum_key), "INTERNAL").commit();
    }

    /** The rows of a query, a line each, non-empty columns only (what a failed check shows). */
    static String rows(SQLiteDatabase db, String sql) {
        StringBuilder sb = new StringBuilder();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            sb.append('\n');
            for (int i = 0; i < c.getColumnCount(); i++) {
                if (c.getString(i) != null && !c.getString(i).isEmpty()) sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
            }
        }
        c.close();
        return sb.toString();
    }

    static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The pad's key of the given label (find gives the first key of a class only). */
    static unnamed.ConfigController key(android.view.View root, String label) {
        if (root instanceof unnamed.ConfigController && label.equals(((unnamed.ConfigController) root).label.getText().toString())) {
            return (unnamed.ConfigController) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                unnamed.ConfigController found = key(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Two priced articles scanned onto the ticket (12.00 at 20 %, 3.50 at 5.5 %), the pad's "Règlement",
     * cash picked in the payment dialog, 20 handed over: 4.50 back, and the sale saved with its lines, its VAT
     * totals and its cash payment.
     */
    @Test
    public void aTicketOfTwoPricedArticlesIsPaidInCashWithChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD")
                .putString(app.getString(R.string.fkey_defdepotcode), "MAG").commit();
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        pricedArticles(db);
        paymentPad(app);
        Act_StoreOrder till = openTill();
        till.searchView.setQuery("3760001000023", true);
        ShadowLooper.idleMainLooper();
        till.searchView.setQuery("3760001000030", true);
        ShadowLooper.idleMainLooper();
        StartRunner.write(dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-pay.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(dialogMessage() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + appLog(), 2, till.orderController.orderLines.records.size());
        assertEquals(dialogMessage() + appLog(), 15.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
        // The pad's payment button: the payment dialog lists the till's payment codes.
        unnamed.ConfigController pay = find(till.gridPad, unnamed.ConfigController.class);
        assertEquals("Règlement", pay.label.getText().toString());
        pay.performClick();
        ShadowLooper.idleMainLooper();
        StartRunner.write(dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-pay.txt"));
        assertTrue(dialogMessage() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + rows(db, "SELECT ORDND2TYPE, ORDTYPE, ORDBALANCE FROM ORDERS"),
                StartRunner.showingDialog() instanceof unnamed.PaymentDialog);
        unnamed.PaymentDialog payment = (unnamed.PaymentDialog) StartRunner.showingDialog();
        // Cash (the only code of the till's list in PAYMENTCODE), 20.00 handed over, Enter.
        android.view.View row = payment.listView.getAdapter().getView(0, null, payment.listView);
        row.findViewWithTag("ROW_CLICK").performClick();
        android.widget.EditText handed = payment.findViewById(R.id.err7).findViewWithTag("PAYTOTALPAYMENTESP");
        handed.setText("20");
        payment.onKeyDown(android.view.KeyEvent.KEYCODE_ENTER, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        StartRunner.write(dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-pay.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        String paid = rows(db, "SELECT PAYCONTREPARTIE, PAYTOTALPAYMENTESP * 1.0 AS HANDED, PAYRENDUMONNAIE * 1.0 AS CHANGE, PAYPAYMENTTTCCUR * 1.0 AS PAID FROM PAYMENT WHERE PAYNOORDER = " + orderNo);
        assertEquals(dialogMessage() + appLog(), "\nPAYCONTREPARTIE=ESP HANDED=20 CHANGE=4.5 PAID=15.5 ", paid);
        // The change to give back is shown; the ticket is settled.
        assertEquals(till.getString(R.string.storeorder_change_message) + " " + unnamed.NumberFormatter.format(4.5, 2) + " " + till.appConfig.currencySymbol, dialogMessage());
        assertEquals(0.0, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
        // The sale's lines and its VAT split by rate (20 % on 12.00, 5.5 % on 3.50).
        assertEquals("\nODLNOARTICLE=21 ODLTTCCURPRICE=12 \nODLNOARTICLE=22 ODLTTCCURPRICE=3.5 ",
                rows(db, "SELECT ODLNOARTICLE, ODLTTCCURPRICE FROM ORDERLINE WHERE ODLNOORDER = " + orderNo + " ORDER BY ODLNOARTICLE"));
        assertEquals("\nTTOTVACODE=N TTOTOTALHT=10 TTOTOTALTVA=2 TTOTOTALTTC=12 \nTTOTVACODE=R TTOTOTALHT=3.32 TTOTOTALTVA=0.18 TTOTOTALTTC=3.5 ",
                rows(db, "SELECT TTOTVACODE, TTOTOTALHT, TTOTOTALTVA, TTOTOTALTTC FROM TOTALTVAORDER WHERE TTONOORDER = " + orderNo + " ORDER BY TTOTVACODE"));
    }

    /**
     * A ticket paid in cash, then the pad's TICKET key (action 14): no payment waits for a terminal, so the
     * ticket is validated at once: the paid ticket is left as saved and the till starts again on a new ticket.
     */
    @Test
    public void aTicketPaidInCashIsValidatedByTheTicketKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD").commit();
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        pricedArticles(db);
        paymentPad(app);
        File pad = new File(new File(app.getFilesDir(), "pad"), "caisse.xml");
        String xml = new String(java.nio.file.Files.readAllBytes(pad.toPath()), "UTF-8");
        String ticketKey = xml.substring(xml.indexOf("<GridPadButton"), xml.indexOf("</GridPad>")).replace("Règlement", "Ticket")
                .replace("column=\"0\"", "column=\"1\"").replace("<Action id=\"2\"/>", "<Action id=\"14\"/>");
        StartRunner.write(xml.replace("columns=\"1\"", "columns=\"2\"").replace("</GridPad>", ticketKey + "</GridPad>"), pad);
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = openTill(runner, crashes);
        till.searchView.setQuery("3760001000023", true);
        ShadowLooper.idleMainLooper();
        key(till.gridPad, "Règlement").performClick();
        ShadowLooper.idleMainLooper();
        unnamed.PaymentDialog payment = (unnamed.PaymentDialog) StartRunner.showingDialog();
        payment.listView.getAdapter().getView(0, null, payment.listView).findViewWithTag("ROW_CLICK").performClick();
        ((android.widget.EditText) payment.findViewById(R.id.err7).findViewWithTag("PAYTOTALPAYMENTESP")).setText("12");
        payment.onKeyDown(android.view.KeyEvent.KEYCODE_ENTER, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals(dialogMessage() + appLog(), "\nPAYCONTREPARTIE=ESP PAID=12 PAYSTATE=0 ",
                rows(db, "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR * 1.0 AS PAID, PAYSTATE FROM PAYMENT WHERE PAYNOORDER = " + orderNo));
        key(till.gridPad, "Ticket").performClick();
        Activity next = runner.follow(1000, 20000);
        StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog(), new File("target/till-ticket.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        // The till's new start offers the shared operations again.
        assertEquals(till.getString(R.string.shared_operations_waiting, 1), dialogMessage());
        assertTrue(till.isFinishing());
        assertTrue(String.valueOf(next), next instanceof Act_StoreOrder && next != till);
        Act_StoreOrder newTill = (Act_StoreOrder) next;
        assertTrue(orderNo, !orderNo.equals(newTill.orderController.order.getField("ORDNOORDER").asString()));
        assertEquals(0, newTill.orderController.orderLines.records.size());
        assertEquals(dialogMessage() + appLog(), "\nODLNOARTICLE=21 ODLTTCCURPRICE=12 ",
                rows(db, "SELECT ODLNOARTICLE, ODLTTCCURPRICE FROM ORDERLINE WHERE ODLNOORDER = " + orderNo));
    }

    /**
     * A ticket paid 12.00 in cash, then the pad's key that fixes the last payment (action 13, FIX_LAST_REGLEMENT):
     * the ticket's payment listed, ticked, OK: it is cancelled by a payment of the opposite amount and the ticket's
     * balance is 12.00 again.
     */
    @Test
    public void aPaymentTickedInTheFixKeysListIsCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD").commit();
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        pricedArticles(db);
        paymentPad(app);
        File pad = new File(new File(app.getFilesDir(), "pad"), "caisse.xml");
        String xml = new String(java.nio.file.Files.readAllBytes(pad.toPath()), "UTF-8");
        String fixKey = xml.substring(xml.indexOf("<GridPadButton"), xml.indexOf("</GridPad>")).replace("Règlement", "Corriger")
                .replace("column=\"0\"", "column=\"1\"").replace("<Action id=\"2\"/>", "<Action id=\"13\"/>");
        StartRunner.write(xml.replace("columns=\"1\"", "columns=\"2\"").replace("</GridPad>", fixKey + "</GridPad>"), pad);
        Act_StoreOrder till = openTill();
        till.searchView.setQuery("3760001000023", true);
        ShadowLooper.idleMainLooper();
        key(till.gridPad, "Règlement").performClick();
        ShadowLooper.idleMainLooper();
        unnamed.PaymentDialog payment = (unnamed.PaymentDialog) StartRunner.showingDialog();
        payment.listView.getAdapter().getView(0, null, payment.listView).findViewWithTag("ROW_CLICK").performClick();
        ((android.widget.EditText) payment.findViewById(R.id.err7).findViewWithTag("PAYTOTALPAYMENTESP")).setText("12");
        payment.onKeyDown(android.view.KeyEvent.KEYCODE_ENTER, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        assertEquals(0.0, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
        if (StartRunner.showingDialog() != null) StartRunner.showingDialog().dismiss();
        key(till.gridPad, "Corriger").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialogMessage(), StartRunner.showingDialog() instanceof unnamed.PaymentSelectDialog);
        unnamed.PaymentSelectDialog fix = (unnamed.PaymentSelectDialog) StartRunner.showingDialog();
        android.widget.ListView list = fix.findViewById(R.id.listcheck);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewWithTag("ROW_CLICK").performClick();
        fix.findViewById(R.id.bok).performClick();
        ShadowLooper.idleMainLooper();
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals(appLog(), "\nPAYCONTREPARTIE=ESP PAID=12 \nPAYCONTREPARTIE=ESP PAID=-12 ",
                rows(db, "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR * 1.0 AS PAID FROM PAYMENT WHERE PAYNOORDER = " + orderNo + " ORDER BY PAYNUMPAYMENT"));
        assertEquals(12.0, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /**
     * The opening count's cash counted coin by coin: the cash row's ESPECES button, a 20-euro note and two 2-euro
     * coins typed, "OK": 24.00 becomes the cash row's count; the opening validated records it and each money's count.
     */
    @Test
    public void theOpeningsCashIsCountedCoinByCoin() throws Exception {
        SQLiteDatabase db = backOffice(RuntimeEnvironment.getApplication());
        Object[][] money = {{"B20", "20 euros", 20.0}, {"P200", "2 euros", 2.0}};
        for (Object[] m : money) {
            ContentValues row = new ContentValues();
            row.put("MONCODEMONEY", (String) m[0]);
            row.put("MONDESIGNATION", (String) m[1]);
            row.put("MONVALUE", (Double) m[2]);
            db.insertOrThrow("MONEY", null, row);
        }
        StartRunner runner = new StartRunner();
        Act_StoreValidate opening = openingCount(runner, crashes);
        opening.validationHelper.getView(0, null, opening.listView).findViewWithTag("ESPECES").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(dialogMessage()), StartRunner.showingDialog() instanceof unnamed.OwnerScreen);
        unnamed.OwnerScreen count = (unnamed.OwnerScreen) StartRunner.showingDialog();
        android.widget.ListView list = count.findViewById(R.id.money_count_list);
        // Rows by value: 2 euros, 20 euros.
        ((android.widget.EditText) list.getAdapter().getView(0, null, list).findViewWithTag("SMONBMONEY")).setText("2");
        ((android.widget.EditText) list.getAdapter().getView(1, null, list).findViewWithTag("SMONBMONEY")).setText("1");
        ShadowLooper.idleMainLooper();
        count.findViewById(R.id.money_count_validate).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(24.0, opening.storeSession.validationPaymentTable.getField("SVPTOTALCOUNTING").asDouble(), 0.001);
        // Validated: nothing was counted at the last closure, so the gap is asked about and confirmed.
        assertTrue(shadowOf(opening).clickMenuItem(R.id.menuStoreValidate_Valider));
        ShadowLooper.idleMainLooper();
        assertTrue(dialogMessage(), String.valueOf(dialogMessage()).contains("24"));
        StartRunner.showingDialog().findViewById(android.R.id.button1).performClick();
        StartRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(appLog(), "\nSVPCODETYPEPAY=ESP SVPTOTALCOUNTING=24 ", rows(db, "SELECT SVPCODETYPEPAY, SVPTOTALCOUNTING FROM STOREVALIDATEPAY"));
        assertEquals(appLog(), "\nSMODESMONEY=2 euros SMONBMONEY=2 \nSMODESMONEY=20 euros SMONBMONEY=1 ",
                rows(db, "SELECT SMODESMONEY, SMONBMONEY FROM STOREMONEY ORDER BY SMOVALUEMONEY"));
    }
}
