/*
 * Checks, on a till opened through the program's start, how a ticket's STOREHISTO row follows its
 * lines. Before the till opens, the back office gets priced articles, barcode search settings, an
 * invoice number range and its counter. Each scan then submits a barcode through the till's search
 * view. The history query reads only ORDER and TICKET rows, so the assertions see just the
 * ticket's row with its state id, operation and number. Lines are added, all deleted through the
 * menu, one is added again, and then the ticket is invoiced.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.nd2.TillSaleFromStartTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;

/**
 * From the till's start: the ticket's line listener (OrderEditorHandler) writes the ticket's STOREHISTO row of
 * the till's session when its first line is added, and removes it when its last line goes; the invoice turns
 * that row into the invoice's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillStoreHistoryFromStartTest {

    /**
     * The default crash handler that StartRunner.freshProcess returns, put back once the test
     * ends.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * Handed to openTill to collect what the run throws, and checked empty at the end.
     */
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Submits the code as the search view's query, then runs the main looper's pending work so the
     * line is in place before the caller asserts.
     */
    private static void scan(Act_StoreOrder till, String code) {
        till.searchView.setQuery(code, true);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTicketsFirstLineWritesItsHistoryRowAndItsLastLineRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        // A keyboard barcode reader and the ArticleSearchBarCodeArticle parameter set to 1
        // configure the barcode search that the scans below go through.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD").commit();
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        TillSaleFromStartTest.pricedArticles(db);
        // The till's invoice numbers: its range, and the society's counter where the last one stands.
        ContentValues range = new ContentValues();
        // Invoice numbers run from 100 to 199 with the society's counter at 120, so the invoice at
        // the end should take 121.
        range.put("MSTSTARTNUMINVOICE", 100);
        range.put("MSTENDNUMINVOICE", 199);
        db.update("PARAMMOBILSTORE", range, null, null);
        ContentValues counter = new ContentValues();
        counter.put("SIDTABLE", "INVOICE_INVINVOICENUMBER3");
        counter.put("SIDFIELDVALUE", 120);
        db.insertOrThrow("SECUREID", null, counter);
        Act_StoreOrder till = TillSaleFromStartTest.openTill(new StartRunner(), crashes);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        String history = "SELECT SHIIDSTATE, SHIOPERATION, SHIIDOPERATION FROM STOREHISTO WHERE SHIOPERATION IN ('ORDER', 'TICKET')";
        String ordered = "\nSHIIDSTATE=" + till.orderController.stateId + " SHIOPERATION=ORDER SHIIDOPERATION=" + orderNo + " ";
        // Before any scan the ticket has no history row, which rows renders as the empty text.
        assertEquals("", rows(db, history));
        scan(till, "3760001000023");
        assertEquals(dialogMessage() + appLog(), ordered, rows(db, history));
        // A second line keeps the single ORDER row, since only the first line writes it.
        scan(till, "3760001000030");
        assertEquals(2, till.orderController.orderLines.records.size());
        assertEquals(ordered, rows(db, history));

        // The menu's "delete the lines", confirmed: the ticket has no line left, nor its history row.
        assertTrue(shadowOf(till).clickMenuItem(R.id.storeorder_menu_delete_lines));
        // button1 is the dialog's positive button, which confirms the deletion.
        StartRunner.showingDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, till.orderController.orderLines.records.size());
        assertEquals(appLog(), "", rows(db, history));

        // A line again, then the ticket invoiced: its row is the invoice's.
        scan(till, "3760001000023");
        assertEquals(ordered, rows(db, history));
        // Invoicing turns the ORDER row into a TICKET row carrying invoice number 121, one past
        // the counter's 120.
        assertTrue(appLog(), till.orderController.lockOrderLinePrice());
        assertEquals("\nSHIIDSTATE=" + till.orderController.stateId + " SHIOPERATION=TICKET SHIIDOPERATION=121 ", rows(db, history));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }
}
