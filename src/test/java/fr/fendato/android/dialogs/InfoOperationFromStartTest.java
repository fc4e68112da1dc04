/*
 * Checks, under Robolectric on a landscape tablet configuration, that DialogInfoOperation built on
 * a stored order shows that order's VAT totals and its discount figures. Customer, order, delivery
 * and VAT-total rows are written straight into the database before the login, because the dialog's
 * DM_StoreOrder reads them back by customer 7 and order 41. After the login the dialog is built
 * directly. The test reads the first VAT row through the list adapter, then moves the tab host to
 * its sixth tab to read the complement values. Each test swaps the process-wide crash handler
 * through StartRunner.freshProcess and puts it back afterwards.
 */
package fr.fendato.android.dialogs;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.OrderEntryFromStartTest;
import fr.fendato.android.nd2.R;
import unnamed.DatabaseProvider;

/**
 * From the program's start (the login): an operation's information dialog, DialogInfoOperation, opened as its caller
 * (the first-generation till, whose screen nothing starts) would on the operation's DM_StoreOrder: its VAT tab lists the
 * operation's VAT totals, its complement tab shows its discount and escompte.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
public class InfoOperationFromStartTest {

    // Holds the handler returned by StartRunner.freshProcess, so that the After method can restore
    // it as the JVM-wide default.
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        // Restoring the handler keeps one test's crash handling from leaking into the next test
        // that runs in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void operationsVatTotalsAndDiscountsAreShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tablet user must exist, and the device must be marked ready, before startAndLogin
        // can log in with "secret".
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues c = new ContentValues();
        c.put("CUSNOCUSTOMER", 7);
        c.put("CUSNAME", "MARTIN");
        // Customer 7 is the one the order row below points to through ORDNOCUSTOMER.
        db.insertOrThrow("CUSTOMER", null, c);
        ContentValues o = new ContentValues();
        o.put("ORDNOORDER", 41);
        o.put("ORDNOCUSTOMER", 7);
        o.put("ORDSTATUS", 0);
        o.put("ORDND2TYPE", app.getString(2132017849));
        o.put("ORDHTTOTAL", 12.5);
        o.put("ORDENTRYDATE", "2026-12-14");
        o.put("ORDDISCOUNTNET", 1.5);
        o.put("ORDESCOMPTENET", 0.5);
        db.insertOrThrow("ORDERS", null, o);
        ContentValues d = new ContentValues();
        d.put("DEONOORDER", 41);
        // A delivery row keyed on the same order number 41 is also seeded for the operation.
        db.insertOrThrow("DELIVERYORDER", null, d);
        ContentValues t = new ContentValues();
        t.put("TTONOTOTALTVAORDER", 1);
        t.put("TTONOORDER", 41);
        t.put("TTOTVACODE", "1");
        t.put("TTOTVARATE", 20.0);
        t.put("TTOTOTALHT", 12.5);
        t.put("TTOTOTALTVA", 2.5);
        t.put("TTOTOTALTTC", 15.0);
        // The one VAT row is consistent: 20 % of 12.5 HT is 2.5 TVA, and 12.5 + 2.5 gives the 15.0
        // TTC checked below.
        db.insertOrThrow("TOTALTVAORDER", null, t);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        // The dialog message is the failure text, so a refused login shows what the start screen
        // said.
        assertTrue(dialogMessage(), welcome.connected);

        // The dialog is showing as soon as it is constructed, which the next assertion relies on.
        DialogInfoOperation info = new DialogInfoOperation(welcome, new DM_StoreOrder(welcome, 7, 41));
        assertTrue(info.isShowing());
        ListView vat = (ListView) info.findViewById(R.id.LVCartTVA);
        // Exactly one adapter row is expected, matching the single TOTALTVAORDER row for order 41.
        assertEquals(1, vat.getAdapter().getCount());
        TextView ttc = (TextView) vat.getAdapter().getView(0, null, vat).findViewWithTag("TTOTOTALTTC");
        // Only the "15" prefix is checked, so the assertion holds however many decimals the row's
        // formatting adds.
        assertTrue(ttc.getText().toString(), ttc.getText().toString().startsWith("15"));

        ((TabHost) info.findViewById(android.R.id.tabhost)).setCurrentTab(5);
        // Tab index 5, selected just above, holds the complement fields, which show ORDDISCOUNTNET
        // 1.5 and ORDESCOMPTENET 0.5 from the order row.
        assertTrue(((TextView) info.findViewById(R.id.tab_dialogInfoOp_Comp_TvRemiseValue)).getText().toString().startsWith("1.5"));
        assertTrue(((TextView) info.findViewById(R.id.tab_dialogInfoOp_Comp_TvesCompteValue)).getText().toString().startsWith("0.5"));
    }
}
