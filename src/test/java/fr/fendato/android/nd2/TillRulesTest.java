package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.nd2.TillSaleFromStartTest.backOffice;
import static fr.fendato.android.nd2.TillSaleFromStartTest.key;
import static fr.fendato.android.nd2.TillSaleFromStartTest.openTill;
import static fr.fendato.android.nd2.TillSaleFromStartTest.paymentPad;
import static fr.fendato.android.nd2.TillSaleFromStartTest.pricedArticles;
import static fr.fendato.android.nd2.TillSaleFromStartTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import fr.fendato.android.StartRunner;
import unnamed.OrderFooterDialog;
import unnamed.OrderLineDialog;

/**
 * The rules the till's order-line engine rests on (OrderLineEditor as Act_StoreOrder drives it), from the till's
 * start (see TillSaleFromStartTest): a line's discount and a returned line through the ticket line's dialog
 * (OrderLineDialog with its OrderLineNumberEntry), the total's discount through the pad's footer key. The VAT split
 * over two rates is TillSaleFromStartTest's cash sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = TillRulesTest.ManagedDialogs.class)
public class TillRulesTest {

    /**
     * Android's managed dialogs: showDialog(id, args) builds through onCreateDialog(id, args) and prepares through
     * onPrepareDialog(id, dialog, args), the forms the till overrides (Robolectric's calls the one-argument forms).
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @RealObject private Activity activity;

        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            Dialog dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            if (dialog == null) return false;
            ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
            dialog.show();
            return true;
        }
    }

    private Thread.UncaughtExceptionHandler handler;
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The till opened on a ticket of the two priced articles (12.00 at 20 %, 3.50 at 5.5 %), scanned; the pad has the given keys (label, action). */
    private Act_StoreOrder ticketOfTwoArticles(SQLiteDatabase db, Object... keys) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD").commit();
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        pricedArticles(db);
        paymentPad(app);
        File pad = new File(new File(app.getFilesDir(), "pad"), "caisse.xml");
        String xml = new String(java.nio.file.Files.readAllBytes(pad.toPath()), "UTF-8");
        String first = xml.substring(xml.indexOf("<GridPadButton"), xml.indexOf("</GridPad>"));
        StringBuilder added = new StringBuilder();
        for (int i = 0; i < keys.length; i += 2) {
            added.append(first.replace("Règlement", (String) keys[i]).replace("column=\"0\"", "column=\"" + (i / 2 + 1) + "\"")
                    .replace("<Action id=\"2\"/>", "<Action id=\"" + keys[i + 1] + "\"/>"));
        }
        // The user's right to the footer key, as the back office grants it.
        ContentValues right = new ContentValues();
        right.put("UANOACCESS", 1);
        right.put("UAUSER", "DUPONT");
        right.put("UAACCESS", unnamed.CustomerRight.Store_Act_OrderFooter.key(app));
        right.put("UAALLOW", 1);
        db.insertOrThrow("USERACCESS", null, right);
        StartRunner.write(xml.replace("columns=\"1\"", "columns=\"" + (keys.length / 2 + 1) + "\"").replace("</GridPad>", added + "</GridPad>"), pad);
        Act_StoreOrder till = openTill(new StartRunner(), crashes);
        till.searchView.setQuery("3760001000023", true);
        ShadowLooper.idleMainLooper();
        till.searchView.setQuery("3760001000030", true);
        ShadowLooper.idleMainLooper();
        assertEquals(dialogMessage() + appLog(), 2, till.orderController.orderLines.records.size());
        return till;
    }

    /** The ticket's line of that article clicked (its row found by its designation): its line dialog, in update mode. */
    private OrderLineDialog lineDialog(Act_StoreOrder till, String article) throws Exception {
        int position = 0;
        while (!((android.widget.TextView) till.cartAdapter.getView(position, null, till.orderListView).findViewWithTag("ODLARTDESIGN"))
                .getText().toString().startsWith(article)) position++;
        till.cartAdapter.getView(position, null, till.orderListView).findViewWithTag("ROW_CLICK").performClick();
        ShadowLooper.idleMainLooper();
        StartRunner.write(TillSaleFromStartTest.dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-rules.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertTrue(StartRunner.showingDialog() + " " + dialogMessage(), StartRunner.showingDialog() instanceof OrderLineDialog);
        return (OrderLineDialog) StartRunner.showingDialog();
    }

    /**
     * A 10 % discount typed on the pottery's line (its dialog's discount, on the keys): the line is 10.80, its rate's
     * total follows, the seeds' line and rate are untouched; then 10 % on the ticket's footer (the pad's footer key)
     * lowers each rate's base again.
     */
    @Test
    public void aLinesDiscountThenTheTicketsDiscountLowerTheTotals() throws Exception {
        SQLiteDatabase db = backOffice(RuntimeEnvironment.getApplication());
        Act_StoreOrder till = ticketOfTwoArticles(db, "Pied", 16);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        OrderLineDialog line = lineDialog(till, "POTERIE");
        line.r_discount.performClick();
        line.one.performClick();
        line.zero.performClick();
        line.validateButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(appLog(), dialogMessage());
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(dialogMessage() + appLog(), "\nODLNOARTICLE=21 ODLDISCOUNT=10 ODLTTCCURPRICE=10.8 \nODLNOARTICLE=22 ODLDISCOUNT=0 ODLTTCCURPRICE=3.5 ",
                rows(db, "SELECT ODLNOARTICLE, ODLDISCOUNT, ODLTTCCURPRICE FROM ORDERLINE WHERE ODLNOORDER = " + orderNo + " ORDER BY ODLNOARTICLE"));
        assertEquals("\nTTOTVACODE=N TTOTOTALHT=9 TTOTOTALTTC=10.8 \nTTOTVACODE=R TTOTOTALHT=3.32 TTOTOTALTTC=3.5 ",
                rows(db, "SELECT TTOTVACODE, TTOTOTALHT, TTOTOTALTTC FROM TOTALTVAORDER WHERE TTONOORDER = " + orderNo + " ORDER BY TTOTVACODE"));
        assertEquals(14.3, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);

        key(till.gridPad, "Pied").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialogMessage(), StartRunner.showingDialog() instanceof OrderFooterDialog);
        OrderFooterDialog footer = (OrderFooterDialog) StartRunner.showingDialog();
        footer.discountEdit.setText("10");
        footer.discountRateRadio.performClick();
        footer.findViewById(R.id.BtnValider).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(dialogMessage() + appLog(), "\nTTOTVACODE=N TTOTOTALHT=8.1 \nTTOTVACODE=R TTOTOTALHT=2.99 ",
                rows(db, "SELECT TTOTVACODE, TTOTOTALHT FROM TOTALTVAORDER WHERE TTONOORDER = " + orderNo + " ORDER BY TTOTVACODE"));
        assertEquals(dialogMessage() + appLog(), "\nORDDISCOUNTTYPE=R ",
                rows(db, "SELECT ORDDISCOUNTTYPE FROM ORDERS WHERE ORDNOORDER = " + orderNo));
    }

    /**
     * 10 % discount and 10 % escompte on the ticket's footer (the pad's footer key): the lines' TTC less their share of
     * the discount and of the escompte add up to the ticket's TTC total, the rounding gap put on the largest line.
     */
    @Test
    public void theTicketsDiscountAndEscompteOnTheLinesAddUpToItsTotal() throws Exception {
        SQLiteDatabase db = backOffice(RuntimeEnvironment.getApplication());
        Act_StoreOrder till = ticketOfTwoArticles(db, "Pied", 16);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        key(till.gridPad, "Pied").performClick();
        ShadowLooper.idleMainLooper();
        OrderFooterDialog footer = (OrderFooterDialog) StartRunner.showingDialog();
        footer.discountEdit.setText("10");
        footer.discountRateRadio.performClick();
        footer.escompteEdit.setText("10");
        footer.escompteRateRadio.performClick();
        footer.findViewById(R.id.BtnValider).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(dialogMessage() + appLog(), rows(db, "SELECT ROUND(ORDTTCTOTAL, 2) AS TTC FROM ORDERS WHERE ORDNOORDER = " + orderNo),
                rows(db, "SELECT ROUND(SUM(ODLTTCCURPRICE - ODLORDERDISCOUNTTTC - ODLESCOMPTETTC), 2) AS TTC FROM ORDERLINE WHERE ODLNOORDER = " + orderNo));
    }

    /**
     * A returned article: the seeds' line given a quantity of -1 in its dialog is a credit of 3.50 that takes its rate's
     * total below zero and the ticket's balance down to 8.50.
     */
    @Test
    public void aReturnedLineIsCreditedOnTheTicket() throws Exception {
        SQLiteDatabase db = backOffice(RuntimeEnvironment.getApplication());
        Act_StoreOrder till = ticketOfTwoArticles(db);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        OrderLineDialog line = lineDialog(till, "GRAINES");
        line.qtyUnit.setText("-1");
        line.validateButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(appLog(), dialogMessage());
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(dialogMessage() + appLog(), "\nODLNOARTICLE=21 ODLQUANTITYORDER=1 ODLTTCCURPRICE=12 \nODLNOARTICLE=22 ODLQUANTITYORDER=-1 ODLTTCCURPRICE=-3.5 ",
                rows(db, "SELECT ODLNOARTICLE, ODLQUANTITYORDER, ODLTTCCURPRICE FROM ORDERLINE WHERE ODLNOORDER = " + orderNo + " ORDER BY ODLNOARTICLE"));
        assertEquals("\nTTOTVACODE=N TTOTOTALTTC=12 \nTTOTVACODE=R TTOTOTALTTC=-3.5 ",
                rows(db, "SELECT TTOTVACODE, TTOTOTALTTC FROM TOTALTVAORDER WHERE TTONOORDER = " + orderNo + " ORDER BY TTOTVACODE"));
        assertEquals(8.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /**
     * An article priced by the hundred (ARTCOSTUNIT 100, 12.00 the hundred): scanned, its line of 1 is 0.12; given 250 in
     * its dialog, the line is 30.00 (25.00 before VAT), shown with its cost unit.
     */
    @Test
    public void anArticlePricedByTheHundredIsChargedForTheQuantity() throws Exception {
        SQLiteDatabase db = backOffice(RuntimeEnvironment.getApplication());
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 23);
        article.put("ARTSORT", "ETIQUETTES");
        article.put("ARTBARCODE", "3760001000047");
        article.put("ARTTVA", "N");
        article.put("ARTCOSTUNIT", 100);
        db.insertOrThrow("ARTICLE", null, article);
        ContentValues price = new ContentValues();
        price.put("TRFNOCOSTIDENT", 1);
        price.put("TRFNOARTICLE", 23);
        price.put("TRFCOSTVALUETTC", 12.0);
        db.insertOrThrow("ARTCOST", null, price);
        Act_StoreOrder till = ticketOfTwoArticles(db);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        till.searchView.setQuery("3760001000047", true);
        ShadowLooper.idleMainLooper();
        assertEquals(dialogMessage() + appLog(), "\nODLQUANTITYORDER=1 ODLCOSTUNIT=100 ODLTTCCURPRICE=0.12 ",
                rows(db, "SELECT ODLQUANTITYORDER, ODLCOSTUNIT, ODLTTCCURPRICE FROM ORDERLINE WHERE ODLNOARTICLE = 23 AND ODLNOORDER = " + orderNo));
        OrderLineDialog line = lineDialog(till, "ETIQUETTES");
        line.qtyUnit.setText("250");
        line.validateButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(appLog(), dialogMessage());
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(dialogMessage() + appLog(), "\nODLQUANTITYORDER=250 ODLHTCURPRICE=25 ODLTTCCURPRICE=30 ",
                rows(db, "SELECT ODLQUANTITYORDER, ODLHTCURPRICE, ODLTTCCURPRICE FROM ORDERLINE WHERE ODLNOARTICLE = 23 AND ODLNOORDER = " + orderNo));
        assertEquals(45.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /**
     * A packaged article (packagings on, DEFSYS PCK; the pottery in cartons of 6, rounded up): scanned, its line of 1
     * takes the carton (ODLPACKAGE1, 6 a package); in its line's dialog 7 units are 2 cartons, and the carton level
     * switched on sells the 2 whole cartons: 12 units, 144.00 at the unit price.
     */
    @Test
    public void aPackagedArticleIsSoldByWholePackages() throws Exception {
        SQLiteDatabase db = backOffice(RuntimeEnvironment.getApplication());
        NewOrderFromStartTest.put(db, "DEFSYS", "DEFIDDEFSYS", 1, "DEFPACKAGING", "PCK");
        NewOrderFromStartTest.put(db, "MATRIXPACKAGING", "EMB1", "CAR", "EMB2", "", "EMB3", "", "EMB4", "", "EMB5", "");
        NewOrderFromStartTest.put(db, "PACKAGEARTICLE", "PAANOARTICLE", 21, "PAACODEPACKAGING", "CAR", "PAAQUANTITY", 6, "PAAROUNDRULE", 1,
                "PAADEFAULT", 1, "PAAPRIVILEGEDPACKAGE", "", "PAAPRIVILEGEDPACKAGE2", "", "PAAPRIVILEGEDPACKAGE3", "", "PAAPRIVILEGEDPACKAGE4", "");
        Act_StoreOrder till = ticketOfTwoArticles(db);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        String line21 = "SELECT ODLQUANTITYORDER, ODLPACKAGE1, ODLQTEPACKAGEARTICLE, ODLTTCCURPRICE FROM ORDERLINE WHERE ODLNOARTICLE = 21 AND ODLNOORDER = " + orderNo;
        assertEquals(dialogMessage() + appLog(), "\nODLQUANTITYORDER=1 ODLPACKAGE1=CAR ODLQTEPACKAGEARTICLE=6 ODLTTCCURPRICE=12 ", rows(db, line21));
        OrderLineDialog line = lineDialog(till, "POTERIE");
        line.clearButton.performClick();
        line.seven.performClick();
        assertEquals("2.0", line.qtyPackage.getText().toString());
        line.levelModeRadio.performClick();
        assertEquals("12.0", line.qtyUnit.getText().toString());
        line.validateButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(appLog(), dialogMessage());
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(dialogMessage() + appLog(), "\nODLQUANTITYORDER=12 ODLPACKAGE1=CAR ODLQTEPACKAGEARTICLE=6 ODLTTCCURPRICE=144 ", rows(db, line21));
        assertEquals("\nODLLINETYPE=EMB ", rows(db, "SELECT ODLLINETYPE FROM ORDERLINE WHERE ODLNOARTICLE = 21 AND ODLNOORDER = " + orderNo));
        assertEquals(147.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }
}
