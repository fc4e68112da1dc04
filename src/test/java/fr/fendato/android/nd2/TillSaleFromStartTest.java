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
    private static SQLiteDatabase backOffice(Application app) {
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
        return db;
    }

    private String dump(Activity screen) {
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
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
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
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuStoreValidate_Valider));
        StartRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        screen = runner.follow(1000, 20000);
        StartRunner.write(dump(screen) + "\nthen:" + names(runner) + "\n" + dialogMessage() + appLog(), new File("target/till-sale.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(names(runner) + " " + dialogMessage() + appLog() + crashes, screen instanceof Act_StoreOrder);
        Act_StoreOrder till = (Act_StoreOrder) screen;
        // The till's start offers the shared operations of an open store (ExportHelper.listStores): "no".
        assertEquals(till.getString(R.string.shared_operations_waiting, 1), dialogMessage());
        StartRunner.showingDialog().findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(dialogMessage());
        return till;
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
}
