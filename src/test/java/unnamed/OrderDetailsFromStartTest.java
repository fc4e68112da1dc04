/*
 * Drives the order list end to end under Robolectric. Each test seeds the tablet user, the
 * ND2PARAM row, customer 7 and two one-line orders (41 unsent, 42 sent), logs in through
 * StartRunner and opens the list from the home screen's orders button. One test checks the sent
 * row's totals and buttons, clicks its consult button and inspects the read-only dialog's line and
 * header totals. The other picks a status in the filter spinner, validates, and waits for the list
 * to shrink to the unsent order. Row counts are polled with idleUntil, with a 20 second bound,
 * before they are asserted.
 */
package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.OrderEntryFromStartTest;
import fr.fendato.android.nd2.R;

/**
 * From the program's start: the orders button's list (OrderFilterFragment) shows a sent order with its totals and
 * its consult button, which opens the order's details read only (ObservedSwipeView, the order dialog in CONSULT mode)
 * on its lines; the list's status filter narrows it to the orders not yet sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
public class OrderDetailsFromStartTest {

    // Handler returned by StartRunner.freshProcess; restoreCrashHandler reinstalls it as the
    // default after each test.
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** An order of one line of the customer 7, sent (status 1) or not (0). */
    private static void order(SQLiteDatabase db, Application app, int order, int status, String design) {
        // Both orders share customer 7, the type string and the totals (12.5 + 2.5 = 15.0), so
        // they differ only by status and line designation, and row() picks them by the status text
        // shown.
        ContentValues o = new ContentValues();
        o.put("ORDNOORDER", order);
        o.put("ORDNOCUSTOMER", 7);
        o.put("ORDSTATUS", status);
        o.put("ORDND2TYPE", app.getString(2132017849));
        o.put("ORDDELIVERYDATE", "2026-12-15");
        o.put("ORDENTRYDATE", "2026-12-14");
        o.put("ORDTOTALQUANTITY", 3.0);
        o.put("ORDHTTOTAL", 12.5);
        o.put("ORDTVATOTAL", 2.5);
        o.put("ORDTTCTOTAL", 15.0);
        db.insertOrThrow("ORDERS", null, o);
        ContentValues l = new ContentValues();
        l.put("ODLNOORDER", order);
        // The line number comes from the order number (41 gives 410, 42 gives 420), so the two
        // orders' lines never share a key.
        l.put("ODLNOORDERLINE", order * 10);
        l.put("ODLNOARTICLE", 3);
        l.put("ODLARTDESIGN", design);
        l.put("ODLQUANTITYORDER", 3.0);
        l.put("ODLHTCURUPRICE", 4.0);
        // Line price 12.0 is 3 × 4.0; the consult test reads it back as "12.00".
        l.put("ODLHTCURPRICE", 12.0);
        db.insertOrThrow("ORDERLINE", null, l);
    }

    /** The back office's data (the tablet's user and orders row, the customer, an open and a sent order), then the list. */
    private static OrderFilterFragment orderList(Application app) throws Exception {
        // All seeding happens before startAndLogin, so the data is already in the database when
        // the list first queries it.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues param = new ContentValues();
        param.put("ND2IDTAB", "TAB1");
        param.put("ND2LOGIN", "DUPONT");
        // The tablet's ND2PARAM row, tying TAB1 to the login used below.
        db.insertOrThrow("ND2PARAM", null, param);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 7);
        customer.put("CUSNAME", "MARTIN");
        db.insertOrThrow("CUSTOMER", null, customer);
        order(db, app, 41, 0, "THE VERT");
        order(db, app, 42, 1, "CAFE MOULU");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        // dialogMessage() is the assertion message, so a failed login reports the dialog that was
        // shown.
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickCommandes(null);
        // Idling the main looper lets the button's queued work run before the current fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        OrderFilterFragment list = (OrderFilterFragment) welcome.currentFragment();
        // Waits for at least one row; the exact count of 2 is asserted by the callers.
        idleUntil(() -> list.orderAdapter.getCount() > 0, 20000);
        return list;
    }

    /** The list's row of the order sent (status 1) or not (0). */
    private static View row(OrderFilterFragment list, int status) {
        // Status 1 selects one string resource and any other status the other; the first row whose
        // ORDSTATUS text equals it is returned, and with one order per status the match is unique.
        String shown = list.getString(status == 1 ? 2132018868 : 2132018867);
        for (int i = 0; i < list.orderAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row on every call, so no view is
            // reused between iterations.
            View row = list.orderAdapter.getView(i, null, list.listView);
            if (((TextView) row.findViewWithTag("ORDSTATUS")).getText().toString().equals(shown)) {
                return row;
            }
        }
        // Throws instead of returning null, so a missing row fails with the status that was asked
        // for.
        throw new AssertionError("no row of status " + status);
    }

    @Test
    public void sentOrdersConsultButtonShowsItsLines() throws Exception {
        OrderFilterFragment list = orderList(RuntimeEnvironment.getApplication());
        assertEquals(2, list.orderAdapter.getCount());
        View sent = row(list, 1);
        // trim() allows for spaces around the formatted amount; amounts are expected with two
        // decimals.
        assertEquals("12.50", ((TextView) sent.findViewWithTag("ORDHTTOTAL")).getText().toString().trim());
        assertEquals("15.00", ((TextView) sent.findViewWithTag("ORDTTCTOTAL")).getText().toString().trim());
        // A sent order offers consulting but not editing.
        assertEquals(View.GONE, sent.findViewWithTag("TAG_BUTEDIT").getVisibility());
        assertEquals(View.VISIBLE, sent.findViewWithTag("TAG_BUTCONSULTER").getVisibility());

        sent.findViewWithTag("TAG_BUTCONSULTER").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast also checks that the dialog on screen is the order details view.
        ObservedSwipeView details = (ObservedSwipeView) StartRunner.showingDialog();
        assertEquals(OrderDialogMode.CONSULT, details.editMode);
        // Only order 42's single line is listed, so the dialog shows the lines of the clicked
        // order alone.
        assertEquals(1, details.linesAdapter.getCount());
        View line = details.linesAdapter.getView(0, null, null);
        assertEquals("CAFE MOULU", ((TextView) line.findViewWithTag("ODLARTDESIGN")).getText().toString());
        assertEquals("12.00", ((TextView) line.findViewWithTag("ODLHTCURPRICE")).getText().toString());
        // The consult mode's header strip shows the order's totals.
        View totals = details.findViewById(R.id.packView);
        assertEquals(View.VISIBLE, totals.getVisibility());
        assertEquals("12.50", ((TextView) totals.findViewWithTag("ORDHTTOTAL")).getText().toString().trim());
        // These match what order() stored: 12.5 excluding tax plus 2.5 tax gives 15.0.
        assertEquals("2.50", ((TextView) totals.findViewWithTag("ORDTVATOTAL")).getText().toString().trim());
        assertEquals("15.00", ((TextView) totals.findViewWithTag("ORDTTCTOTAL")).getText().toString().trim());
    }

    @Test
    public void statusFilterNarrowsTheListToTheOpenOrders() throws Exception {
        OrderFilterFragment list = orderList(RuntimeEnvironment.getApplication());
        assertEquals(2, list.orderAdapter.getCount());

        // After position 2 is selected and validate is clicked, the list is expected to keep only
        // the unsent order 41.
        list.typeSpinner.setSelection(2);
        list.getView().findViewById(R.id.commande_filtre_valid).performClick();
        idleUntil(() -> list.orderAdapter.getCount() == 1, 20000);
        assertEquals(1, list.orderAdapter.getCount());
        // The remaining row is the unsent order, whose edit button shows.
        assertEquals(View.VISIBLE, row(list, 0).findViewWithTag("TAG_BUTEDIT").getVisibility());
    }
}
