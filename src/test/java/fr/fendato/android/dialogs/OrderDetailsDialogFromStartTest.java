/*
 * Checks that Dialog_OrderDetails, opened on a history detail set built by DM_Store_History, shows
 * the order's title, its lines and its totals. Customer, order, order line and delivery rows are
 * seeded before the login. The closed store state and its history entry are written only after the
 * login. DM_Store_History then fills its detail sets from those rows, and the first set is handed
 * to the dialog together with the history module. Each test swaps the process-wide crash handler
 * through StartRunner.freshProcess and puts it back afterwards.
 */
package fr.fendato.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.datamodules.DM_Store_History;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.R;
import unnamed.DatabaseProvider;

/**
 * From the program's start (the login): the order details of the first-generation till history, Dialog_OrderDetails,
 * opened as its only caller (ListAdapter_StoreHistory's row, on a screen nothing starts) does: on the session's detail
 * row of the order, from DM_Store_History. It shows the order's number, its lines and its HT / TTC totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderDetailsDialogFromStartTest {

    /**
     * Holds the handler returned by StartRunner.freshProcess, so that it is restored as the
     * default after the test.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        // Putting the handler back keeps the crash handling from carrying over to other tests run
        // in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void aSessionsOrderShowsItsNumberAndLines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues c = new ContentValues();
        c.put("CUSNOCUSTOMER", 7);
        c.put("CUSNAME", "MARTIN");
        db.insertOrThrow("CUSTOMER", null, c);
        ContentValues o = new ContentValues();
        o.put("ORDNOORDER", 41);
        o.put("ORDNOCUSTOMER", 7);
        o.put("ORDCUSCAT", "BIG");
        o.put("ORDENTRYDATE", "2026-12-14");
        o.put("ORDHTTOTAL", 12.0);
        // The totals match one line: 3 × 4.0 gives 12.0 HT, and 12.0 × 1.2 gives the 14.4 TTC
        // checked at the end.
        o.put("ORDTTCTOTAL", 14.4);
        db.insertOrThrow("ORDERS", null, o);
        ContentValues l = new ContentValues();
        l.put("ODLNOORDER", 41);
        l.put("ODLNOORDERLINE", 1);
        l.put("ODLNOARTICLE", 3);
        l.put("ODLARTDESIGN", "CAFE MOULU");
        l.put("ODLQUANTITYORDER", 3.0);
        l.put("ODLHTCURUPRICE", 4.0);
        // The line price is the quantity times the unit price, 3.0 × 4.0 = 12.0, the same as the
        // order's HT total.
        l.put("ODLHTCURPRICE", 12.0);
        l.put("ODLWHYFREE", "");
        db.insertOrThrow("ORDERLINE", null, l);
        ContentValues d = new ContentValues();
        d.put("DEONOORDER", 41);
        // Order 41 also gets a delivery row before the login.
        db.insertOrThrow("DELIVERYORDER", null, d);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(StartRunner.dialogMessage(), welcome.connected);
        // the till session closed and its order in the history, once logged in (the login reads the open session)
        ContentValues s = new ContentValues();
        // State 1 is the key that the history row below refers to through SHIIDSTATE.
        s.put("SSTIDSTATE", 1);
        s.put("SSTSTATE", app.getString(R.string.mobilStoreClosed));
        s.put("SSTDATEOPEN", "2026-12-14T08:00:00");
        s.put("SSTUSER", "DUPONT");
        db.insertOrThrow("STORESTATE", null, s);
        ContentValues h = new ContentValues();
        h.put("SHIIDSTATE", 1);
        // SHIIDOPERATION ties this history entry to order 41, and SHIOPERATION marks it with the
        // order operation label.
        h.put("SHIIDOPERATION", 41);
        h.put("SHIOPERATION", app.getString(R.string.mobilStoreOperation_Order));
        h.put("SHIDATETIME", "2026-12-14T10:00:00");
        db.insertOrThrow("STOREHISTO", null, h);

        DM_Store_History history = new DM_Store_History(welcome);
        // Once filled, myArrayOfCdsDetails holds the detail sets; the assertion below requires the
        // first one to hold exactly the one history row inserted.
        history.activateCDSAndFillList("", -1, null);
        assertEquals(1, history.myArrayOfCdsDetails.get(0).getRowCount());
        // The dialog takes both the history module and the detail set it reads the order from.
        Dialog_OrderDetails details = new Dialog_OrderDetails(welcome, history, history.myArrayOfCdsDetails.get(0));
        // The dialog is shown before any of its views are looked up.
        details.show();
        // The title is the delivery-note label with the order number 41 appended directly, with no
        // separator.
        assertEquals(app.getString(R.string.lab_bonLivNumber) + 41, ((TextView) details.findViewById(R.id.OrderDetails_Title)).getText().toString());
        ListView lines = details.findViewById(R.id.lv_listDetailsOrder);
        assertEquals(1, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        // Each line view tags its designation text "DESIGN", which is how the row's label is
        // found.
        assertEquals("CAFE MOULU", ((TextView) line.findViewWithTag("DESIGN")).getText().toString());
        String totals = ((TextView) details.findViewById(R.id.tv_PriceValue)).getText().toString();
        // The totals field reads HT, then " / ", then TTC, so "12…" must come before " / 14.4".
        assertTrue(totals, totals.startsWith("12") && totals.contains(" / 14.4"));
    }
}
