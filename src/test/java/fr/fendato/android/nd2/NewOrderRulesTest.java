package fr.fendato.android.nd2;

import static fr.fendato.android.nd2.NewOrderFromStartTest.backOffice;
import static fr.fendato.android.nd2.NewOrderFromStartTest.lineOf;
import static fr.fendato.android.nd2.NewOrderFromStartTest.newOrder;
import static fr.fendato.android.nd2.NewOrderFromStartTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import unnamed.OrderFooterDialog;
import unnamed.OrderLineDialog;

/** The rules a new order's entry rests on (see NewOrderFromStartTest for its path): the line dialog's quantity, the totals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
public class NewOrderRulesTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** A quantity of zero is refused with a message and saves nothing; the same line dialog then takes a quantity. */
    @Test
    public void zeroQuantityIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        Act_OrderEntry entry = newOrder(app);
        int orderNo = entry.orderData.order.getField("ORDNOORDER").asInt();
        OrderLineDialog line = lineOf(entry, "CAFE");
        line.zero.performClick();
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(2132020046), StartRunner.dialogMessage());
        assertEquals("", rows(db, "SELECT ODLNOARTICLE FROM ORDERLINE WHERE ODLNOORDER = " + orderNo));
        StartRunner.showingDialog().dismiss();
        assertTrue(line.isShowing());
        line.three.performClick();
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\nODLNOARTICLE=3 ODLQUANTITYORDER=3 ",
                rows(db, "SELECT ODLNOARTICLE, ODLQUANTITYORDER FROM ORDERLINE WHERE ODLNOORDER = " + orderNo));
    }

    /** A 10 % discount on the order's footer lowers each VAT rate's base; a line removed takes its rate's total away. */
    @Test
    public void totalsFollowTheFootersDiscountAndARemovedLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        Act_OrderEntry entry = newOrder(app);
        int orderNo = entry.orderData.order.getField("ORDNOORDER").asInt();
        OrderLineDialog line = lineOf(entry, "CAFE");
        line.two.performClick();
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        line = lineOf(entry, "THE");
        line.four.performClick();
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The footer (the entry's menu): 10, as a rate.
        shadowOf(entry).clickMenuItem(2131428098);
        shadowOf(Looper.getMainLooper()).idle();
        OrderFooterDialog footer = (OrderFooterDialog) StartRunner.showingDialog();
        footer.discountEdit.setText("10");
        footer.discountRateRadio.performClick();
        footer.findViewById(R.id.BtnValider).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(footer.isShowing());
        assertEquals("\nORDDISCOUNTTYPE=R ORDDISCOUNTNET=1.8 ORDHTTOTAL=16.2 ",
                rows(db, "SELECT ORDDISCOUNTTYPE, ORDDISCOUNTNET, ORDHTTOTAL FROM ORDERS WHERE ORDNOORDER = " + orderNo));
        assertEquals("\nTTOTVACODE=N TTOTOTALHT=7.2 TTOTOTALTVA=1.44 \nTTOTVACODE=R TTOTOTALHT=9 TTOTOTALTVA=0.5 ",
                rows(db, "SELECT TTOTVACODE, TTOTOTALHT, TTOTOTALTVA FROM TOTALTVAORDER WHERE TTONOORDER = " + orderNo + " ORDER BY TTOTVACODE"));

        // The tea's line removed: only the coffee's rate is left, still discounted.
        assertTrue(entry.orderData.orderLines.locate(new String[] {"ODLNOARTICLE"}, new String[] {"5"}));
        entry.orderData.orderLines.delete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\nODLNOARTICLE=3 ", rows(db, "SELECT ODLNOARTICLE FROM ORDERLINE WHERE ODLNOORDER = " + orderNo));
        assertEquals("\nORDHTTOTAL=7.2 ", rows(db, "SELECT ORDHTTOTAL FROM ORDERS WHERE ORDNOORDER = " + orderNo));
        assertEquals("\nTTOTVACODE=N TTOTOTALHT=7.2 TTOTOTALTVA=1.44 ",
                rows(db, "SELECT TTOTVACODE, TTOTOTALHT, TTOTOTALTVA FROM TOTALTVAORDER WHERE TTONOORDER = " + orderNo + " ORDER BY TTOTVACODE"));
    }
}
