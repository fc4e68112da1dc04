/*
 * Seeds a tablet user, a delivery parameter row, one tour, one customer and one order with its
 * delivery row, then signs in and opens the delivery menu. A click on customer information starts
 * the container activity, which is built from that intent, and the test checks the hosted page:
 * consult mode, the action bar title, a single row whose text is gathered by the recursive texts
 * helper, and the visible radio group.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.DeliveryEditFragment;
import unnamed.DeliveryMenuFragment;

/** From the program's start: the delivery menu's customer information opens Act_Container, which hosts the fragment its TARGET extra names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ContainerFromStartTest {

    /**
     * The default uncaught exception handler returned by freshProcess, reinstated after the test.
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

    /**
     * Alternating column names and values; every value is stored as a string through
     * String.valueOf.
     */
    private static void row(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

    /**
     * Depth-first walk that appends the text of each TextView, buttons included, one per line, and
     * descends into the children of each ViewGroup.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void deliveryCustomerInformationIsHostedInTheContainerInConsultMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // The delivery parameter row is keyed by TAB1, the tablet id of the user added above.
        row(db, "PARAMMOBILDELIVERY", "MDLIDTAB", "TAB1", "MDLDEPOSIT", "0");
        // The tour T01 is the one that the DELIVERYORDER row names in DEODELIVERYROUND.
        row(db, "ORDTOUR", "ORDTOUNOTOUR", "T01", "ORDTOUDESIGNATION", "Tournée du lundi", "ORDTOUISSEND_ND2", 0);
        row(db, "CUSTOMER", "CUSNOCUSTOMER", 41, "CUSNAME", "EPICERIE MARTIN");
        // Order 7 for customer 41; its ORDEXPNUM 5001 is the number expected at the start of the
        // row's text.
        row(db, "ORDERS", "ORDNOORDER", 7, "ORDNOCUSTOMER", 41, "ORDEXPNUM", "5001", "ORDENTRYDATE", "2026-01-05T08:00:00");
        // The first name is stored with a trailing space, while the expected row text has a single
        // space between first name and name.
        row(db, "DELIVERYORDER", "DEONOORDER", 7, "DEODELIVERYROUND", "T01", "DEONAME", "MARTIN", "DEOFIRSTNAME", "Paul ",
                "DEOADDRESS1", "3 rue Haute", "DEOADDRESS2", "", "DEOZIPCODE", "69001", "DEOCITY", "LYON");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        DeliveryMenuFragment menu = (DeliveryMenuFragment) welcome.currentFragment();

        menu.rootView.findViewById(R.id.act_delivery_menu_bt_customer_info).performClick();
        // The activity is recorded but not launched, so it is built below from this intent, whose
        // extras choose the hosted fragment.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_Container.class.getName(), next.getComponent().getClassName());
        Act_Container container = Robolectric.buildActivity(Act_Container.class, next).setup().get();
        // The condition is never true, so the loopers run for the full three seconds and the
        // page's loading settles before the checks.
        StartRunner.idleUntil(() -> false, 3000);
        assertNull(dialogMessage());
        assertTrue(container.currentFragment instanceof DeliveryEditFragment);
        DeliveryEditFragment page = (DeliveryEditFragment) container.currentFragment;
        assertEquals(DeliveryEditFragment.EditMode.Consult, page.mode);
        assertEquals(app.getString(R.string.action_consultation), container.getSupportActionBar().getTitle().toString());
        // The single delivery order gives exactly one row.
        assertEquals(1, page.adapter.getCount());
        StringBuilder row = new StringBuilder();
        texts(page.adapter.getView(0, null, page.listView), row);
        assertTrue(row.toString(), row.indexOf("5001 - Paul MARTIN") >= 0);
        // The radio group is visible in consult mode.
        assertEquals(View.VISIBLE, page.radioGroup.getVisibility());
    }
}
