package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static fr.fendato.android.nd2.TillSaleFromStartTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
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
import unnamed.DatabaseProvider;
import unnamed.OrderDeliveryDialog;
import unnamed.OrderHeaderDialog;

/**
 * The order-line engine's deposit (OrderLineEditor.recomputeTotals), from the program's start: an order of the back
 * office whose line comes packed in deposit cases (ODLPACKAGE1 and its count ODLQTEPACKAGE1), for a customer whose
 * deposits move and are valued, opened in the order entry (see OrderEntryFromStartTest) and recomputed by its header's
 * new nature (recalculateOrderLines).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
public class OrderDepositFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() throws InterruptedException {
        StartRunner.endTasks(handler);
    }

    /** Two cases of 1.50 on the line: a deposit line of 3.00 for the order, added to the lines' total in its balance. */
    @Test
    public void aLinesDepositCasesAreChargedOnTheBalance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrderEntryFromStartTest.backOffice(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues valued = new ContentValues();
        valued.put("SOCPARAM", "DepositValorized");
        valued.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, valued);
        ContentValues cases = new ContentValues();
        cases.put("PACCODEPACKAGING", "CAS");
        cases.put("PACDESIGNATION", "CASIER");
        cases.put("PACDEPOSIT", 1);
        cases.put("PACHTUNITPRICEDEPOSIT", 1.5);
        for (int i = 1; i <= 3; i++) cases.put("PACCODEPACDEPOSIT" + i, "");
        db.insertOrThrow("PACKAGING", null, cases);
        // the export nature's VAT code, and the line's price kept (ODLLOCK) as the order's retail category (DET) takes it
        db.execSQL("INSERT INTO TVA (TVACODE, TVARATE) VALUES ('EXP', 0.0)");
        db.execSQL("UPDATE CUSTOMER SET CUSMVTDEPOSIT = 1, CUSDEPOSITVALORIZED = 1, CUSDEPOSITINACCOUNT = 0 WHERE CUSNOCUSTOMER = 7");
        db.execSQL("UPDATE ORDERS SET ORDNATURE = 1, ORDCUSCAT = 'DET', ORDMVTDEPOSIT = 1 WHERE ORDNOORDER = 41");
        db.execSQL("UPDATE ORDERLINE SET ODLLOCK = 1, ODLPRICECOLUMNREF = 1, ODLTTCCURUPRICE = 4.0, ODLPACKAGE1 = 'CAS', ODLQTEPACKAGE1 = 2 WHERE ODLNOORDER = 41");
        Act_OrderEntry entry = OrderEntryFromStartTest.openOrderEntry(app);
        ((OrderDeliveryDialog) StartRunner.showingDialog()).findViewById(R.id.dismiss).performClick();
        shadowOf(entry).clickMenuItem(2131428099);
        shadowOf(Looper.getMainLooper()).idle();
        OrderHeaderDialog header = (OrderHeaderDialog) StartRunner.showingDialog();
        ((android.widget.Spinner) header.findViewById(2131428208)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        header.findViewById(2131427382).performClick();
        idleUntil(() -> !header.isShowing(), 20000);

        assertEquals(dialogMessage() + appLog(), "\nMDLCODEPACKAGING=CAS MDLQUANTITYESTIMATE=2 MDLHTCURUPRICE=1.5 MDLHTCURPRICE=3 ",
                rows(db, "SELECT MDLCODEPACKAGING, MDLQUANTITYESTIMATE, MDLHTCURUPRICE, MDLHTCURPRICE FROM MVTDEPOSITLINE WHERE MDLNOOPERATION = 41"));
        assertEquals(dialogMessage(), "\nORDTTCTOTAL=12 ORDBALANCE=15 ",
                rows(db, "SELECT ORDTTCTOTAL, ORDBALANCE FROM ORDERS WHERE ORDNOORDER = 41"));
    }
}
