package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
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
import fr.fendato.android.nd2.Act_DeliveryControl;
import fr.fendato.android.nd2.R;
import fr.fendato.android.nd2.ActWelcome;

/** The deliveries module from the program's start: the tablet's delivery parameters, a tour, the login, the button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DeliveryFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** What the back office sends for a delivery tablet: the module's row and one tour not yet sent back. */
    private static void deliveryTablet(Application app) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues param = new ContentValues();
        param.put("MDLIDTAB", "TAB1");
        param.put("MDLDEPOSIT", "0");
        db.insertOrThrow("PARAMMOBILDELIVERY", null, param);
        ContentValues tour = new ContentValues();
        tour.put("ORDTOUNOTOUR", "T01");
        tour.put("ORDTOUDESIGNATION", "Tournée du lundi");
        tour.put("ORDTOUISSEND_ND2", 0);
        db.insertOrThrow("ORDTOUR", null, tour);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 41);
        customer.put("CUSNAME", "EPICERIE MARTIN");
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 7);
        order.put("ORDNOCUSTOMER", 41);
        order.put("ORDEXPNUM", "5001");
        order.put("ORDENTRYDATE", "2026-01-05T08:00:00");
        db.insertOrThrow("ORDERS", null, order);
        ContentValues delivery = new ContentValues();
        delivery.put("DEONOORDER", 7);
        delivery.put("DEODELIVERYROUND", "T01");
        delivery.put("DEONAME", "MARTIN");
        delivery.put("DEOFIRSTNAME", "Paul ");
        delivery.put("DEOADDRESS1", "3 rue Haute");
        delivery.put("DEOADDRESS2", "");
        delivery.put("DEOZIPCODE", "69001");
        delivery.put("DEOCITY", "LYON");
        db.insertOrThrow("DELIVERYORDER", null, delivery);
    }

    @Test
    public void deliveriesButtonOpensTheTourOfTheDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        assertEquals(View.VISIBLE, welcome.deliveriesButton.getVisibility());

        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof DeliveryMenuFragment);

        DeliveryMenuFragment menu = (DeliveryMenuFragment) welcome.currentFragment();
        menu.rootView.findViewById(R.id.act_delivery_menu_bt_invoice_supply).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_DeliveryControl.class.getName(), next.getComponent().getClassName());
        Act_DeliveryControl control = Robolectric.buildActivity(Act_DeliveryControl.class, next).setup().get();
        StartRunner.idleUntil(() -> false, 3000);
        assertEquals(null, dialogMessage());
        DeliveryEditFragment page = (DeliveryEditFragment) control.currentFragment;
        assertEquals(1, page.adapter.getCount());
        StringBuilder row = new StringBuilder();
        dump(page.adapter.getView(0, null, page.listView), row);
        assertTrue(row.toString(), row.indexOf("5001 - Paul MARTIN") >= 0);
        assertTrue(row.toString(), row.indexOf("3 rue Haute") >= 0);
    }

    /** The tour sent back already: the menu's button stops on its alert (its title threw before, s11-nostr). */
    @Test
    public void deliveriesMenuWithTheTourSentShowsItsAlert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        ContentValues sent = new ContentValues();
        sent.put("ORDTOUISSEND_ND2", 1);
        DatabaseProvider.getDatabase(app).update("ORDTOUR", sent, null, null);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        DeliveryMenuFragment menu = (DeliveryMenuFragment) welcome.currentFragment();
        menu.rootView.findViewById(R.id.act_delivery_menu_bt_invoice_supply).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        TextView title = StartRunner.showingDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Livraisons", title.getText().toString());
    }

    private static void dump(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb);
        }
    }
}
