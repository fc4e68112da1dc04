package fr.fendato.android.nd2;

import static fr.fendato.android.nd2.NewOrderFromStartTest.backOffice;
import static fr.fendato.android.nd2.NewOrderFromStartTest.lineOf;
import static fr.fendato.android.nd2.NewOrderFromStartTest.newOrder;
import static fr.fendato.android.nd2.NewOrderFromStartTest.put;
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

/** The rules a new order's entry rests on (see NewOrderFromStartTest for its path): the line dialog's quantity and packaging, the totals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
public class NewOrderRulesTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() throws InterruptedException {
        StartRunner.endTasks(handler);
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

    /**
     * With packagings on (DEFSYS PCK), the line dialog counts in units: the decimal key, blanked for an article sold in
     * whole units (a sale unit of type LOG), comes back when the same dialog (a managed dialog, kept by showDialog) is
     * given an article of decimal quantities.
     */
    @Test
    public void theDecimalKeyComesBackAfterAWholeUnitArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        put(db, "DEFSYS", "DEFIDDEFSYS", 1, "DEFPACKAGING", "PCK");
        put(db, "UNITEVENTE", "UNVCODE", "PCE", "UNVCODE_TYPEUV", "LOG");
        db.execSQL("UPDATE ARTICLE SET ARTSIZE = 'PCE' WHERE ARTNOARTICLE = 3");
        Act_OrderEntry entry = newOrder(app);
        OrderLineDialog line = lineOf(entry, "CAFE");
        assertFalse(line.decimal.isEnabled());
        line.loadArticle(5, "THE VERT", unnamed.NumberEntryMode.INSERT);
        assertTrue(line.decimal.isEnabled());
        assertEquals(".", line.decimal.getText().toString());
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

    /** A discount of a lone "." on the order's footer is refused: the footer stays open and the order keeps no discount. */
    @Test
    public void aFootersLoneDecimalPointIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        Act_OrderEntry entry = newOrder(app);
        int orderNo = entry.orderData.order.getField("ORDNOORDER").asInt();
        shadowOf(entry).clickMenuItem(2131428098);
        shadowOf(Looper.getMainLooper()).idle();
        OrderFooterDialog footer = (OrderFooterDialog) StartRunner.showingDialog();
        footer.discountEdit.setText(".");
        footer.findViewById(R.id.BtnValider).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(footer.isShowing());
        assertEquals("\nORDDISCOUNT=0 ", rows(db, "SELECT ORDDISCOUNT FROM ORDERS WHERE ORDNOORDER = " + orderNo));
    }

    /**
     * With packagings on (DEFSYS PCK), a line's quantity follows the article's packaging: typed in units, the coffee's
     * 7 make 2 cartons of 6 (its round rule 1 rounds the packages up), which the package mode turns into 12 units,
     * saved as a packaging line; the tea's packaging (found through the packagings' matrix) has no round rule: 6 units
     * are 1.5 boxes of 4, saved as typed.
     */
    @Test
    public void quantityFollowsTheArticlesPackaging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        put(db, "DEFSYS", "DEFIDDEFSYS", 1, "DEFPACKAGING", "PCK");
        db.execSQL("UPDATE ARTICLE SET ARTSPECPACKAGE = '1' WHERE ARTNOARTICLE = 3");
        put(db, "MATRIXPACKAGING", "EMB1", "BOI", "EMB2", "", "EMB3", "", "EMB4", "", "EMB5", "");
        put(db, "PACKAGEARTICLE", "PAANOARTICLE", 3, "PAACODEPACKAGING", "CAR", "PAAQUANTITY", 6, "PAAROUNDRULE", 1, "PAADEFAULT", 1,
                "PAAPRIVILEGEDPACKAGE", "", "PAAPRIVILEGEDPACKAGE2", "", "PAAPRIVILEGEDPACKAGE3", "", "PAAPRIVILEGEDPACKAGE4", "");
        put(db, "PACKAGEARTICLE", "PAANOARTICLE", 5, "PAACODEPACKAGING", "BOI", "PAAQUANTITY", 4, "PAAROUNDRULE", 0, "PAADEFAULT", 1,
                "PAAPRIVILEGEDPACKAGE", "", "PAAPRIVILEGEDPACKAGE2", "", "PAAPRIVILEGEDPACKAGE3", "", "PAAPRIVILEGEDPACKAGE4", "");
        Act_OrderEntry entry = newOrder(app);
        int orderNo = entry.orderData.order.getField("ORDNOORDER").asInt();

        OrderLineDialog line = lineOf(entry, "CAFE");
        line.seven.performClick();
        assertEquals("7", line.qtyUnit.getText().toString());
        assertEquals("2.0", line.qtyPackage.getText().toString());
        line.levelModeRadio.performClick();
        assertEquals("12.0", line.qtyUnit.getText().toString());
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        line = lineOf(entry, "THE");
        line.six.performClick();
        assertEquals("1.5", line.qtyPackage.getText().toString());
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\nODLNOARTICLE=3 ODLLINETYPE=EMB ODLQUANTITYORDER=12 ODLPACKAGE1=CAR ODLQTEPACKAGEARTICLE=6 ODLROUNDRULEPACKAGEARTICLE=1 "
                        + "\nODLNOARTICLE=5 ODLLINETYPE=UNIT ODLQUANTITYORDER=6 ODLPACKAGE1=BOI ODLQTEPACKAGEARTICLE=4 ODLROUNDRULEPACKAGEARTICLE=0 ",
                rows(db, "SELECT ODLNOARTICLE, ODLLINETYPE, ODLQUANTITYORDER, ODLPACKAGE1, ODLQTEPACKAGEARTICLE, ODLROUNDRULEPACKAGEARTICLE FROM ORDERLINE WHERE ODLNOORDER = "
                        + orderNo + " ORDER BY ODLNOARTICLE"));
    }
}
