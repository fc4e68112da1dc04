package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.OrderLineDialog;
import unnamed.SearchFragment;

/**
 * From the program's start: the login, the customers button, a new customer's sheet, its "new order" menu confirmed
 * opens the order entry on a new order; two catalogue articles searched and entered on the line dialog's number pad;
 * the order closed is saved with its two lines and its VAT totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
public class NewOrderFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() throws InterruptedException {
        StartRunner.endTasks(handler);
    }

    static void put(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, row);
    }

    /** The rows of a query, a line each, non-empty columns only. */
    static String rows(SQLiteDatabase db, String sql) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                sb.append('\n');
                for (int i = 0; i < c.getColumnCount(); i++) {
                    if (c.getString(i) != null && !c.getString(i).isEmpty()) sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                }
            }
        }
        return sb.toString();
    }

    /**
     * The back office's data: the tablet's user with the sales module, the whole catalogue in the order entry priced by the tariffs, a
     * customer made on the tablet (not yet sent: a new customer) who pays VAT, his address and tariff, two articles of that tariff.
     */
    static SQLiteDatabase backOffice(Application app) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        put(db, "ND2PARAM", "ND2IDTAB", "TAB1", "ND2LOGIN", "DUPONT");
        put(db, "PARAMSOC", "SOCUSER", "DUPONT", "SOCPARAM", "MobilOrder_DisplayAllArticles", "SOCVALUE", "1");
        put(db, "PARAMSOC", "SOCUSER", "DUPONT", "SOCPARAM", "MobilOrder_CalcTarif", "SOCVALUE", "1");
        put(db, "COSTIDENT", "COSNOCOSTIDENT", 3, "COSDESIGNATION", "REVENDEURS", "COSCATEGORY", 1);
        put(db, "CUSTOMER", "CUSNOCUSTOMER", 501, "CUSTYPE", 0, "CUSNAME", "DURAND", "CUSCITY", "NANTES",
                "CUSCOSTNUMBER", 3, "CUSNATURE", 1, "CUSISNEWCUSTOMER", 1, "CUSNOCUSTOMERLINKEDSUPPLIER", 0);
        put(db, "DELIVERYCUS", "DELNOADDRESS", 50, "DELNAME", "DURAND", "DELCITY", "NANTES", "DELWEDNESDAY", 1);
        put(db, "DELIVERYLINKCUS", "DLCNOCUSTOMER", 501, "DLCNOADDRESS", 50, "DLCDEFAULTADDRESS", 1);
        put(db, "TVA", "TVACODE", "N", "TVARATE", 20.0);
        put(db, "TVA", "TVACODE", "R", "TVARATE", 5.5);
        put(db, "ARTICLE", "ARTNOARTICLE", 3, "ARTSORT", "CAFE", "ARTSPECIES", "MOULU", "ARTTVA", "N");
        put(db, "ARTICLE", "ARTNOARTICLE", 5, "ARTSORT", "THE", "ARTSPECIES", "VERT", "ARTTVA", "R");
        put(db, "ARTCOST", "TRFNOCOSTIDENT", 3, "TRFNOARTICLE", 3, "TRFCOSTVALUE", 4.0);
        put(db, "ARTCOST", "TRFNOCOSTIDENT", 3, "TRFNOARTICLE", 5, "TRFCOSTVALUE", 2.5);
        return db;
    }

    /** The login, the customers button, the customer's row: his sheet. */
    static Act_Customer openSheet(Application app) throws Exception {
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        welcome.onClickClient(null);
        idleUntil(() -> StartRunner.showingDialog() != null || (welcome.currentFragment() instanceof SearchFragment
                && ((SearchFragment) welcome.currentFragment()).loaded), 30000);
        SearchFragment list = (SearchFragment) welcome.currentFragment();
        list.adapter.getView(0, null, list.listView).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, next).setup().get();
        idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == AsyncTask.Status.FINISHED, 30000);
        return sheet;
    }

    /** The sheet's "new order" menu, confirmed: the order entry on a new order of the customer. */
    static Act_OrderEntry newOrder(Application app) throws Exception {
        Act_Customer sheet = openSheet(app);
        shadowOf(sheet).clickMenuItem(R.id.mnuCreateOrder);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) StartRunner.showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), intent);
        assertEquals(Act_OrderEntry.class.getName(), intent.getComponent().getClassName());
        Act_OrderEntry entry = Robolectric.buildActivity(Act_OrderEntry.class, intent).setup().get();
        idleUntil(() -> entry.centerMenu.adapter != null, 30000);
        assertNotNull(dialogMessage() + StartRunner.appLog(), entry.centerMenu.adapter);
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore, 20000);
        return entry;
    }

    /** The search box's text, the found article's row tapped: its line dialog. */
    static OrderLineDialog lineOf(Act_OrderEntry entry, String search) throws Exception {
        entry.searchView.setQuery(search, true);
        // the search may not have begun yet when the query returns: wait for its result
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore && entry.centerMenu.adapter.getCount() == 1, 20000);
        assertEquals(1, entry.centerMenu.adapter.getCount());
        View row = entry.centerMenu.adapter.getView(0, null, entry.centerMenu.listView);
        row.findViewWithTag("ROW_CLICK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (StartRunner.showingDialog() == entry.dateDialog) {
            // A new order has no delivery date yet: the row asks for it first (a Wednesday, a delivery day of the address).
            entry.dateDialog.updateDate(2030, 5, 12);
            entry.dateDialog.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            row.findViewWithTag("ROW_CLICK").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(StartRunner.showingDialog() + " " + dialogMessage(), StartRunner.showingDialog() instanceof OrderLineDialog);
        return (OrderLineDialog) StartRunner.showingDialog();
    }

    @Test
    public void newOrderOfTwoArticlesIsSavedWithItsLinesAndTotals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        Act_OrderEntry entry = newOrder(app);
        int orderNo = entry.orderData.order.getField("ORDNOORDER").asInt();
        assertTrue(orderNo > 0);
        assertEquals(String.valueOf(orderNo), ((android.widget.TextView) entry.findViewById(R.id.lblOrderNum)).getText().toString());

        OrderLineDialog line = lineOf(entry, "CAFE");
        line.two.performClick();
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        line = lineOf(entry, "THE");
        line.four.performClick();
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, entry.orderData.orderLines.records.size());

        // Closed: the lines and totals are already saved, nothing is asked.
        entry.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("\nODLNOARTICLE=3 ODLQUANTITYORDER=2 ODLHTCURPRICE=8 \nODLNOARTICLE=5 ODLQUANTITYORDER=4 ODLHTCURPRICE=10 ",
                rows(db, "SELECT ODLNOARTICLE, ODLQUANTITYORDER, ODLHTCURPRICE FROM ORDERLINE WHERE ODLNOORDER = " + orderNo + " ORDER BY ODLNOARTICLE"));
        assertEquals("\nORDNOCUSTOMER=501 ORDDELIVERYDATE=2030-06-12 ORDHTTOTAL=18 ORDTVATOTAL=2.15 ORDTTCTOTAL=20.15 ",
                rows(db, "SELECT ORDNOCUSTOMER, ORDDELIVERYDATE, ORDHTTOTAL, ORDTVATOTAL, ORDTTCTOTAL FROM ORDERS WHERE ORDNOORDER = " + orderNo));
        assertEquals("\nTTOTVACODE=N TTOTOTALHT=8 TTOTOTALTVA=1.6 TTOTOTALTTC=9.6 \nTTOTVACODE=R TTOTOTALHT=10 TTOTOTALTVA=0.55 TTOTOTALTTC=10.55 ",
                rows(db, "SELECT TTOTVACODE, TTOTOTALHT, TTOTOTALTVA, TTOTOTALTTC FROM TOTALTVAORDER WHERE TTONOORDER = " + orderNo + " ORDER BY TTOTVACODE"));
    }
}
