/*
 * Checks the home screen's orders button against the order list. One helper seeds customer 7 with
 * the unsent one-line order 41; another inserts the ND2PARAM row and logs the tablet user in. The
 * tests expect that order to be listed with its customer label, status text and edit button. A
 * checked order's type image must turn into a tick when its row view is reused for another row.
 * With no order at all, the button shows a message and opens no fragment.
 */
package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * From the program's start, with the orders module's row for the tablet (ND2PARAM): the login, then the home
 * screen's orders button opens the order list (OrderFilterFragment) with the orders that have lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrdersButtonTest {

    /**
     * Handler returned by StartRunner.freshProcess, set back as the default after each test.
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

    /** A customer and his order of one line, not yet sent, as the back office or an earlier entry left them. */
    private static void customerOrder(Application app) {
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 7);
        customer.put("CUSNAME", "MARTIN");
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 41);
        order.put("ORDNOCUSTOMER", 7);
        order.put("ORDSTATUS", 0);
        // The type comes from an app string resource, the same one the other order tests use.
        order.put("ORDND2TYPE", app.getString(2132017849));
        order.put("ORDDELIVERYDATE", "2026-12-15");
        order.put("ORDENTRYDATE", "2026-12-14");
        order.put("ORDTOTALQUANTITY", 3.0);
        order.put("ORDHTTOTAL", 12.5);
        db.insertOrThrow("ORDERS", null, order);
        ContentValues line = new ContentValues();
        line.put("ODLNOORDER", 41);
        line.put("ODLNOORDERLINE", 1);
        line.put("ODLNOARTICLE", 3);
        line.put("ODLQUANTITYORDER", 3.0);
        db.insertOrThrow("ORDERLINE", null, line);
    }

    /** Starts the program with the back office's data and logs the tablet's user in. */
    private static ActWelcome loggedIn(Application app) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        ContentValues param = new ContentValues();
        param.put("ND2IDTAB", "TAB1");
        param.put("ND2LOGIN", "DUPONT");
        // Inserted before startAndLogin, so the row is present when the program starts.
        DatabaseProvider.getDatabase(app).insertOrThrow("ND2PARAM", null, param);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        return welcome;
    }

    @Test
    public void ordersButtonListsTheTabletsOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        customerOrder(app);
        ActWelcome welcome = loggedIn(app);
        assertTrue(welcome.ordersButton.isEnabled());

        welcome.onClickCommandes(null);
        shadowOf(Looper.getMainLooper()).idle();
        // With an order present no dialog may show; the no-order test expects a message instead.
        assertNull(dialogMessage());
        OrderFilterFragment list = (OrderFilterFragment) welcome.currentFragment();
        // Polls by hand: it idles the main looper and sleeps 50 ms until a row appears or 20 s
        // pass, and the exact count below then fails if no row came.
        long end = System.currentTimeMillis() + 20000;
        while (list.orderAdapter.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, list.orderAdapter.getCount());
        View row = list.orderAdapter.getView(0, null, list.listView);
        // The label is the number, " - ", the name and two trailing spaces; the comparison is
        // exact, spaces included.
        assertEquals("7 - MARTIN  ", ((TextView) row.findViewWithTag("CUSTUMERLONGNAME")).getText().toString());
        // The unsent status text is compared with the app string it comes from, not with a
        // literal.
        assertEquals(app.getString(2132018867), ((TextView) row.findViewWithTag("ORDSTATUS")).getText().toString());
        assertEquals(View.VISIBLE, row.findViewWithTag("TAG_BUTEDIT").getVisibility());
    }

    /** Two orders of two types, the second checked: shown again in the first one's row view (a recycled row), it shows the tick, not the first order's type icon. */
    @Test
    public void checkedOrderInARecycledRowShowsItsOwnImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        customerOrder(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Order 42 gets a different type string than order 41, so its row shows another type
        // image.
        db.execSQL("INSERT INTO ORDERS (ORDNOORDER, ORDNOCUSTOMER, ORDSTATUS, ORDND2TYPE, ORDDELIVERYDATE, ORDENTRYDATE) VALUES (42, 7, 0, ?, '2026-12-15', '2026-12-14')",
                new Object[] {app.getString(fr.fendato.android.nd2.R.string.orderNd2TypeMobilStoreValue)});
        db.execSQL("INSERT INTO ORDERLINE (ODLNOORDER, ODLNOORDERLINE, ODLNOARTICLE, ODLQUANTITYORDER) VALUES (42, 2, 3, 1.0)");
        ActWelcome welcome = loggedIn(app);
        welcome.onClickCommandes(null);
        shadowOf(Looper.getMainLooper()).idle();
        OrderFilterFragment list = (OrderFilterFragment) welcome.currentFragment();
        StartRunner.idleUntil(() -> list.orderAdapter.getCount() == 2, 20000);
        // the newest order (42, a shop order) first
        View first = list.orderAdapter.getView(0, null, list.listView);
        // The ImageView reference is kept so that, after the view is reused, the same widget's
        // drawable can be read again.
        ImageView image = first.findViewWithTag("IMAGE_TYPE_ORDER");
        assertEquals(2131231134, shadowOf(image.getDrawable()).getCreatedFromResId());
        View second = list.orderAdapter.getView(1, null, list.listView);
        ((CheckBox) second.findViewWithTag("CheckBoxOrder")).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Passing first as convertView rebinds row 1 into the first row's view; the equality shows
        // the adapter reused it.
        View recycled = list.orderAdapter.getView(1, first, list.listView);
        assertEquals(first, recycled);
        // The reused view must show the tick, not the type image left over from order 42.
        assertEquals(fr.fendato.android.nd2.R.drawable.ic_done, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ordersButtonWithoutAnOrderSaysSoAndStaysHome() throws Exception {
        // No order is seeded in this test, only the user and the ND2PARAM row.
        ActWelcome welcome = loggedIn(RuntimeEnvironment.getApplication());

        welcome.onClickCommandes(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The message shown is compared with an app string, and a null current fragment means the
        // home screen stays.
        assertEquals(welcome.getString(2132020081), dialogMessage());
        assertNull(welcome.currentFragment());
    }
}
