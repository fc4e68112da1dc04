/*
 * Robolectric tests of the operation search screen reached from a logged-in start: they seed
 * orders straight into SQLite, open Act_SearchOperation through Act_ManageSpace and
 * DelegatingCallback.openSearchOperation, and check the customer and end-date searches, the detail
 * dialog a row opens, the operation details screen and the ticket printed from that dialog.
 * operation writes one complete order across five tables, openSearch runs the path from login to
 * the search screen and waits for its first list, and searchCustomer types a customer number and
 * runs the search. Orders are inserted before openSearch so its first load already counts them.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import com.epson.eposprint.PrinterStandIn;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.DelegatingCallback;
import unnamed.OrderDetailDialog;

/**
 * From the program's start: the operation search. Nothing in the first commit calls its one starter,
 * DelegatingCallback.openSearchOperation (the storage space screen's ActionListener), so the test calls it as that
 * screen would, on the Act_ManageSpace the home menu opens. A search by customer lists his operation, whose row opens
 * its details (OrderDetailDialog: lines and totals); a customer with no operation lists none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchOperationFromStartTest {

    /**
     * Previous default uncaught-exception handler as StartRunner.freshProcess returned it,
     * restored after each test.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** A customer's order of one line as the till leaves it: with its delivery row and its history entry. */
    private static void operation(SQLiteDatabase db, Application app, int customer, String name, int order) {
        // insertOrThrow throws on any failed insert, so a row the schema refuses fails the test
        // during setup rather than in a later assert.
        ContentValues c = new ContentValues();
        c.put("CUSNOCUSTOMER", customer);
        c.put("CUSNAME", name);
        db.insertOrThrow("CUSTOMER", null, c);
        ContentValues o = new ContentValues();
        o.put("ORDNOORDER", order);
        o.put("ORDNOCUSTOMER", customer);
        o.put("ORDSTATUS", 1);
        // The order type comes from a string resource given by raw id; the settings test's seeded
        // order uses the same id.
        o.put("ORDND2TYPE", app.getString(2132017849));
        o.put("ORDCUSCAT", "BIG");
        o.put("ORDENTRYDATE", "2026-12-14");
        // Totals the detail dialog later shows as 12.5 and 15; the whole number loses its decimal
        // part there.
        o.put("ORDHTTOTAL", 12.5);
        o.put("ORDTTCTOTAL", 15.0);
        db.insertOrThrow("ORDERS", null, o);
        ContentValues l = new ContentValues();
        l.put("ODLNOORDER", order);
        // The line number is ten times the order number (41 gives 410), so two seeded orders never
        // share a line number.
        l.put("ODLNOORDERLINE", order * 10);
        l.put("ODLNOARTICLE", 3);
        l.put("ODLARTDESIGN", "CAFE MOULU");
        // Quantity 3 at unit price 4 gives the stored line price 12, which the dialog shows as 12.
        l.put("ODLQUANTITYORDER", 3.0);
        l.put("ODLHTCURUPRICE", 4.0);
        l.put("ODLHTCURPRICE", 12.0);
        l.put("ODLWHYFREE", ""); // as the app writes a line that is not free (the ticket reads it)
        db.insertOrThrow("ORDERLINE", null, l);
        ContentValues d = new ContentValues();
        d.put("DEONOORDER", order);
        // The delivery row carries only the order number.
        db.insertOrThrow("DELIVERYORDER", null, d);
        ContentValues h = new ContentValues();
        // The history entry is keyed by the order number as operation id, with an operation label
        // from a raw string resource id.
        h.put("SHIIDOPERATION", order);
        h.put("SHIOPERATION", app.getString(2132019816));
        h.put("SHIDATETIME", "2026-12-14T10:00:00");
        db.insertOrThrow("STOREHISTO", null, h);
    }

    private static Act_SearchOperation openSearch(Application app) throws Exception {
        // The tablet user must exist and the device be marked ready before startAndLogin, which
        // logs in with this user's password.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        // The home menu's manage-space item starts Act_ManageSpace; its intent is taken from the
        // application's started-activity queue and the activity built from it.
        shadowOf(welcome).clickMenuItem(R.id.menu_manage_space);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Act_ManageSpace space = Robolectric.buildActivity(Act_ManageSpace.class, intent).setup().get();
        // Starts the search as the storage space screen's listener would; the intent it starts
        // must be for Act_SearchOperation.
        new DelegatingCallback(space, 0).openSearchOperation(null, null);
        intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(appLog(), intent);
        assertEquals(Act_SearchOperation.class.getName(), intent.getComponent().getClassName());
        Act_SearchOperation search = Robolectric.buildActivity(Act_SearchOperation.class, intent).setup().get();
        // Stops waiting once the adapter is set or a dialog message exists, so an error dialog
        // ends the wait early instead of running to the limit.
        idleUntil(() -> search.adapter != null || dialogMessage() != null, 20000);
        return search;
    }

    private static void searchCustomer(Act_SearchOperation search, String customer) {
        search.edtCustomer.setText(customer);
        search.findViewById(R.id.search_op_search).performClick();
        // Idles the main looper so the search's result reaches search.adapter before the caller
        // counts it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customersOperationIsFoundAndItsRowShowsItsLinesAndTotals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        operation(db, app, 7, "MARTIN", 41);
        operation(db, app, 8, "DURAND", 42);
        Act_SearchOperation search = openSearch(app);
        // the screen's editor starts a new empty operation (OrderLineEditor on order 0), listed with the others
        assertEquals(3, search.adapter.getCount());

        // Customer 7 owns only order 41, so both the new empty operation and order 42 drop out.
        searchCustomer(search, "7");
        assertEquals(1, search.adapter.getCount());
        ListView list = search.listView;
        View row = search.adapter.getView(0, null, list);
        assertEquals("41", ((TextView) row.findViewWithTag("ORDNOORDER")).getText().toString());
        // A row's click opens OrderDetailDialog, which showingDialog returns once the looper has
        // idled.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OrderDetailDialog details = (OrderDetailDialog) StartRunner.showingDialog();
        assertEquals(41, details.orderNumber);
        assertEquals(1, details.orderLinesList.getAdapter().getCount());
        View line = details.orderLinesList.getAdapter().getView(0, null, details.orderLinesList);
        assertEquals("CAFE MOULU", ((TextView) line.findViewWithTag("DESIGN")).getText().toString());
        // The line total 12 is 3 × 4; the header totals are the stored 12.5 and 15, the latter
        // without its decimal part.
        assertEquals("12", ((TextView) line.findViewWithTag("TotalPrice")).getText().toString());
        assertEquals("12.5", ((TextView) details.findViewById(R.id.order_detail_dialog_ht_total)).getText().toString());
        assertEquals("15", ((TextView) details.findViewById(R.id.order_detail_dialog_ttc_total)).getText().toString());
    }

    @Test
    public void customerWithoutOperationListsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        operation(DatabaseProvider.getDatabase(app), app, 7, "MARTIN", 41);
        Act_SearchOperation search = openSearch(app);

        // No customer 99 exists, so not even the new empty operation is listed.
        searchCustomer(search, "99");
        assertEquals(0, search.adapter.getCount());
    }

    /** The end date alone lists the operations entered up to that day, not those after it. */
    @Test
    public void endDateAloneListsTheOperationsUpToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        operation(db, app, 7, "MARTIN", 41);
        operation(db, app, 8, "DURAND", 42);
        // The two entry dates fall on either side of the end date typed below; ORDENTRYDATE is
        // stored year first.
        db.execSQL("UPDATE ORDERS SET ORDENTRYDATE = '2001-01-10' WHERE ORDNOORDER = 41");
        db.execSQL("UPDATE ORDERS SET ORDENTRYDATE = '2001-02-20' WHERE ORDNOORDER = 42");
        Act_SearchOperation search = openSearch(app);

        // The end date is typed day first while the table stores year first; only order 41 must
        // remain, and the empty operation is not counted.
        search.edtDateEnd.setText("31/01/2001");
        search.findViewById(R.id.search_op_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, search.adapter.getCount());
        View row = search.adapter.getView(0, null, search.listView);
        assertEquals("41", ((TextView) row.findViewWithTag("ORDNOORDER")).getText().toString());
    }

    @Test
    public void operationDetailsScreenShowsTheMobileOrdersTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        operation(DatabaseProvider.getDatabase(app), app, 7, "MARTIN", 41);
        Act_SearchOperation search = openSearch(app);

        // started as the search's first-generation rows start it (ListAdapter_SearchOperation: order, customer, mobile order)
        Intent intent = new Intent(search, Act_OperationDetails.class)
                .putExtra(app.getString(R.string.Extra_NoOrder), 41)
                .putExtra(app.getString(R.string.Extra_NoCustomer), 7)
                .putExtra(app.getString(R.string.Extra_IsModeMobilOrder), true);
        // Built straight from the intent rather than through a search row; with the mobile-order
        // extra set the screen must report isRemote.
        Act_OperationDetails details = Robolectric.buildActivity(Act_OperationDetails.class, intent).setup().get();
        assertTrue(details.isRemote);
        ListView panels = (ListView) details.findViewById(R.id.detailed_print_table);
        // Five table panels; panel 1 holds ORDERLINE, and its single record is the line operation
        // inserted.
        assertEquals(5, panels.getAdapter().getCount());
        View lines = panels.getAdapter().getView(1, null, panels);
        assertEquals("ORDERLINE", ((TextView) lines.findViewById(R.id.operation_details_adapter_title)).getText().toString());
        ListView records = (ListView) lines.findViewById(R.id.operation_details_adapter_list);
        assertEquals(1, records.getAdapter().getCount());
        View line = records.getAdapter().getView(0, null, records);
        assertEquals("CAFE MOULU", ((TextView) line.findViewWithTag("ODLARTDESIGN")).getText().toString());
    }

    @Test
    public void detailsPrintChoiceOfTheTicketPrintsItOnTheSettingsPrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears what earlier tests sent to printers so printed() reads only this test's output.
        PrinterStandIn.reset();
        // The printer address saved here is the host printed() reads back, so the ticket must go
        // to the settings' printer.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_PrinterIP_Key), "127.0.0.1").commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        operation(db, app, 7, "MARTIN", 41);
        Act_SearchOperation search = openSearch(app);
        // the ticket's society (ORDNOSOCAUX), which its query joins, and the order's type and entry time, which it reads
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "FENDATO SA");
        db.insertOrThrow("SOCIETY", null, society);
        // No WHERE clause: every order is updated, and only order 41 exists here.
        db.execSQL("UPDATE ORDERS SET ORDNOSOCAUX = 3, ORDENTRYDATE = '2026-12-14T10:00:00', ORDTYPE = ?", new Object[]{app.getString(R.string.Order_type)});
        searchCustomer(search, "7");
        search.adapter.getView(0, null, search.listView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OrderDetailDialog details = (OrderDetailDialog) StartRunner.showingDialog();

        // Clicks the dialog's view with that raw id; a choice dialog with two entries must follow,
        // its first entry the string checked below.
        details.findViewById(2131428155).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertEquals(2, choice.getListView().getCount());
        assertEquals(app.getString(2132022163), choice.getListView().getItemAtPosition(0));
        // Confirming the choice starts the print, which reaches the printer later, so both checks
        // wait up to a limit before asserting.
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The ticket title is the delivery-note string followed by the order number, 41.
        String title = app.getString(R.string.deliveryNote) + 41;
        idleUntil(() -> printed().contains(title), 20000);
        assertTrue(printed() + appLog(), printed().contains(title));
        idleUntil(() -> printed().contains("CAFE MOULU"), 20000);
        assertTrue(printed() + appLog(), printed().contains("CAFE MOULU"));
    }

    /** All that the printer of the settings received. */
    private static String printed() {
        StringBuilder all = new StringBuilder();
        for (byte[] sent : PrinterStandIn.sentTo("127.0.0.1")) {
            // Each chunk is decoded on its own as windows-1252, a single-byte charset, so no
            // character is split across chunks.
            all.append(new String(sent, java.nio.charset.Charset.forName("windows-1252")));
        }
        return all.toString();
    }
}
