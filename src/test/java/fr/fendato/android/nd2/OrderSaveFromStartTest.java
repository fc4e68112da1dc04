package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.OrderLineDialog;
import unnamed.SearchFragment;

/**
 * From the program's start: a new customer saved from the customers list, his sheet's "create order" opens the order
 * entry on a new order; two catalogue articles searched and entered through the line dialog's number pad make the
 * order's lines, which the database then holds under the new order of that customer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderSaveFromStartTest.PlatformTabHost.class, OrderSaveFromStartTest.PlatformTabSpec.class})
public class OrderSaveFromStartTest {

    /** The platform's own TabHost (the order dialog's tabs are in a dialog, see OrderEntryFromStartTest). */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    private Thread.UncaughtExceptionHandler handler;
    private SQLiteDatabase db;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private void put(String table, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, row);
    }

    /** The back office's data: the tablet's user, customer range and orders row, the form's codes, two articles of the catalogue. */
    private void backOffice(Application app) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        db = DatabaseProvider.getDatabase(app);
        ContentValues range = new ContentValues();
        range.put("MCUSTARTIDCUSTOMER", 500);
        range.put("MCUENDIDCUSTOMER", 599);
        range.put("MCUREFCUSTOMER", "1");
        db.update("PARAMMOBILCUSTOMER", range, "MCUIDTAB = ?", new String[]{"TAB1"});
        put("SECUREID", "SIDTABLE", "CUSTOMER_CUSNOCUSTOMER", "SIDFIELDVALUE", 500, "SIDUSER", "DUPONT");
        put("ND2PARAM", "ND2IDTAB", "TAB1", "ND2LOGIN", "DUPONT");
        // the user's order entry lists the whole catalogue, not only the customer's usual articles
        put("PARAMSOC", "SOCUSER", "DUPONT", "SOCPARAM", "MobilOrder_DisplayAllArticles", "SOCVALUE", "1");
        put("COUNTRY", "PARCODEPARAM", "FR", "PARDESIGNATION", "FRANCE", "PARCEE", 1);
        put("CUSCATEGORY", "PARCODEPARAM", "CAF", "PARDESIGNATION", "CAFES");
        put("COSTIDENT", "COSNOCOSTIDENT", 3, "COSDESIGNATION", "RESTAURATION");
        put("CUSTOMER", "CUSNOCUSTOMER", 1, "CUSTYPE", 0, "CUSNAME", "MODELE", "CUSCOUNTRY", "FR",
                "CUSCATEGORYCODE", "CAF", "CUSCOSTNUMBER", 3, "CUSTYPETITRE", "DC1", "CUSNOCUSTOMERLINKEDSUPPLIER", 0);
        put("ARTICLE", "ARTNOARTICLE", 3, "ARTSORT", "CAFE", "ARTSPECIES", "MOULU");
        put("ARTICLE", "ARTNOARTICLE", 5, "ARTSORT", "THE", "ARTSPECIES", "VERT");
    }

    /** Logs in, saves a new customer from the customers list's form, then his sheet's "create order" opens the order entry. */
    private Act_OrderEntry newCustomersOrder(Application app) throws Exception {
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        welcome.onClickClient(null);
        idleUntil(() -> StartRunner.showingDialog() != null || welcome.currentFragment() instanceof SearchFragment && ((SearchFragment) welcome.currentFragment()).loaded, 30000);
        SearchFragment list = (SearchFragment) welcome.currentFragment();
        list.rootView.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Act_NewCustomer form = Robolectric.buildActivity(Act_NewCustomer.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> StartRunner.showingDialog() != null || form.panelController != null, 60000);
        assertNull(dialogMessage() + StartRunner.appLog(), dialogMessage());
        ((EditText) form.findViewById(2131429363).findViewWithTag("CUSNAME")).setText("DURAND");
        ((EditText) form.findViewById(2131429363).findViewWithTag("CUSCITY")).setText("NANTES");
        shadowOf(form).clickMenuItem(2131428093);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());
        Intent sheetIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, sheetIntent).setup().get();
        // the sheet's load, then the map's position (the address is not found here)
        idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == AsyncTask.Status.FINISHED, 60000);
        // the new customer's first order, confirmed
        shadowOf(sheet).clickMenuItem(R.id.mnuCreateOrder);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) StartRunner.showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_OrderEntry.class.getName(), intent.getComponent().getClassName());
        Act_OrderEntry entry = Robolectric.buildActivity(Act_OrderEntry.class, intent).setup().get();
        idleUntil(() -> entry.centerMenu.adapter != null || dialogMessage() != null, 30000);
        assertNotNull(dialogMessage() + StartRunner.appLog(), entry.centerMenu.adapter);
        return entry;
    }

    /** Searches the article by its text and enters the quantity typed on the line dialog's pad. */
    private static void enterLine(Act_OrderEntry entry, String text, boolean three) throws Exception {
        entry.searchView.setQuery(text, true);
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore, 20000);
        assertEquals(1, entry.centerMenu.adapter.getCount());
        View row = entry.centerMenu.adapter.getView(0, null, entry.centerMenu.listView);
        row.findViewWithTag("ROW_CLICK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (StartRunner.showingDialog() instanceof DatePickerDialog) {
            // a new order asks first for its delivery date
            DatePickerDialog date = (DatePickerDialog) StartRunner.showingDialog();
            date.updateDate(2026, 11, 16);
            date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the new customer has no delivery days yet: the day is confirmed
            assertEquals(entry.getString(2132019209), dialogMessage());
            ((AlertDialog) StartRunner.showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            row.findViewWithTag("ROW_CLICK").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        OrderLineDialog line = (OrderLineDialog) StartRunner.showingDialog();
        (three ? line.three : line.two).performClick();
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newCustomersOrderOfTwoArticlesIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_OrderEntry entry = newCustomersOrder(app);
        int order = entry.orderData.order.getField("ORDNOORDER").asInt();
        enterLine(entry, "CAFE", false);
        enterLine(entry, "THE", true);
        assertEquals(2, entry.orderData.orderLines.records.size());
        try (Cursor c = db.rawQuery("SELECT ODLNOARTICLE, ODLQUANTITYORDER FROM ORDERLINE WHERE ODLNOORDER = ? ORDER BY ODLNOARTICLE",
                new String[]{String.valueOf(order)})) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(3, c.getInt(0));
            assertEquals(2.0, c.getDouble(1), 0.0);
            c.moveToNext();
            assertEquals(5, c.getInt(0));
            assertEquals(3.0, c.getDouble(1), 0.0);
        }
        try (Cursor c = db.rawQuery("SELECT ORDNOCUSTOMER, ORDSTATUS FROM ORDERS WHERE ORDNOORDER = ?", new String[]{String.valueOf(order)})) {
            assertTrue(c.moveToFirst());
            assertEquals(501, c.getInt(0));
            assertEquals(0, c.getInt(1));
        }
    }
}
