/*
 * Sends an invoiced order's stock movements from the order list to a local StockServer and checks
 * the stored export flag. Setup inserts the stock-export company parameter, a stock-managed
 * article 3, order 41 (invoiced, not yet exported, depot MAG) and its line of 4, then logs in and
 * opens the list. The test clicks once with no API token set, expecting an error dialog prefixed
 * with the order number and nothing received. It then sets the token, clicks again and waits until
 * ORDMVTSTOCKEXPORTED is 1, the server holds one movement and the button is hidden. The after-hook
 * stops the server and restores the crash handler.
 */
package unnamed;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;

/**
 * From the program's start: the orders button's list (OrderFilterFragment), where an invoiced order shows its stock
 * button (MobilOrder_ExportLotsStock); the button sends the order's stock movements to the stock service of the
 * settings (MultiModeTask mode 1, ExportCallback3.send) and marks the order exported; a refused send leaves it unmarked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderStockSendFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    /**
     * Local stock service created inside the test body; it stays null if the test fails before
     * that point.
     */
    private StockServer service;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void stop() {
        // Null check, because the server exists only once the test has created it.
        if (service != null) service.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The invoiced order 41 (one line of 4 of the stock-managed article 3, depot MAG), the stock sending on, then the list. */
    private static OrderFilterFragment orderList(Application app) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.execSQL("INSERT INTO ND2PARAM (ND2IDTAB, ND2LOGIN) VALUES ('TAB1', 'DUPONT')");
        // This PARAMSOC row turns the stock export on; the visibility assertion depends on it.
        db.execSQL("INSERT INTO PARAMSOC (SOCPARAM, SOCVALUE) VALUES ('MobilOrder_ExportLotsStock', '1')");
        db.execSQL("INSERT INTO CUSTOMER (CUSNOCUSTOMER, CUSNAME) VALUES (7, 'MARTIN')");
        db.execSQL("INSERT INTO ARTICLE (ARTNOARTICLE, ARTSTOCKMODE) VALUES (3, 1)");
        ContentValues o = new ContentValues();
        o.put("ORDNOORDER", 41);
        o.put("ORDNOCUSTOMER", 7);
        o.put("ORDSTATUS", 0);
        // Invoiced (non-zero ORDINVOICED) but not exported (0): the state in which the stock
        // button is expected to show.
        o.put("ORDINVOICED", 5);
        o.put("ORDMVTSTOCKEXPORTED", 0);
        o.put("ORDND2TYPE", app.getString(2132017849));
        o.put("ORDDEPOT", "MAG");
        o.put("ORDENTRYDATE", "2026-12-14");
        o.put("ORDEFFECTIVEEXPDATE", "2026-12-15");
        db.insertOrThrow("ORDERS", null, o);
        db.execSQL("INSERT INTO ORDERLINE (ODLNOORDER, ODLNOORDERLINE, ODLNOARTICLE, ODLQUANTITYORDER) VALUES (41, 410, 3, 4)");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickCommandes(null);
        shadowOf(Looper.getMainLooper()).idle();
        OrderFilterFragment list = (OrderFilterFragment) welcome.currentFragment();
        idleUntil(() -> list.orderAdapter.getCount() > 0, 20000);
        return list;
    }

    /**
     * Builds row 0 afresh on every call, so each read gives the button's current visibility rather
     * than that of an earlier view.
     */
    private static View stockButton(OrderFilterFragment list) {
        return list.orderAdapter.getView(0, null, list.listView).findViewWithTag("BTN_ENVOYER_STOCK");
    }

    /**
     * Reads the export flag straight from ORDERS: 0 before a successful send, 1 after.
     */
    private static int exported(Application app) {
        return (int) android.database.DatabaseUtils.longForQuery(DatabaseProvider.getDatabase(app),
                "SELECT ORDMVTSTOCKEXPORTED FROM ORDERS WHERE ORDNOORDER = 41", null);
    }

    @Test
    public void theStockButtonSendsTheInvoicedOrdersMovementsAndMarksItExported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = new StockServer("jeton", 0);
        // The server's url() becomes the API URL before the list opens; commit() writes
        // synchronously, so the value is present when the app reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("gestcom_api_url", service.url()).commit();
        OrderFilterFragment list = orderList(app);
        assertEquals(View.VISIBLE, stockButton(list).getVisibility());

        // Without the service's token the send is refused: the error is shown, the order stays unsent.
        stockButton(list).performClick();
        // The error text starts with the order number and a colon; the wait ends as soon as such a
        // dialog appears.
        idleUntil(() -> String.valueOf(dialogMessage()).startsWith("41 : "), 20000);
        // appLog() is appended to the failure message, so a missing dialog also shows the app's
        // log.
        assertTrue(dialogMessage() + appLog(), String.valueOf(dialogMessage()).startsWith("41 : "));
        assertEquals(0, exported(app));
        assertTrue(service.movements.isEmpty());
        // The error dialog is closed before the second attempt.
        StartRunner.showingDialog().dismiss();

        // With the token now set, the same click is expected to succeed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("gestcom_api_token", "jeton").commit();
        stockButton(list).performClick();
        // The flag, the reloaded list and the hidden button are awaited together, since they may
        // settle at different moments.
        idleUntil(() -> exported(app) == 1 && list.orderAdapter.getCount() > 0 && stockButton(list).getVisibility() == View.GONE, 20000);
        assertEquals(dialogMessage() + appLog(), 1, exported(app));
        assertEquals(1, service.movements.size());
        Map<String, Object> sent = service.movements.get(0);
        assertEquals("41 410 3 4 4 MAG SOR TAB1", String.format("%.0f %.0f %.0f %.0f %.0f %s %s %s", sent.get("Msmnoordermobil"),
                sent.get("Msmnoorderlinemobil"), sent.get("Msmnoarticle"), sent.get("Msmcountquantity"), sent.get("Msmexitqty"),
                sent.get("Msmdepot"), sent.get("Msmtypemouvement"), sent.get("Msmidtab")));
        // Once the order is exported, its row no longer shows the stock button.
        assertEquals(View.GONE, stockButton(list).getVisibility());
    }
}
