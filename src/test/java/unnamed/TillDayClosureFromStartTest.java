package unnamed;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.epson.eposprint.PrinterStandIn;

import java.io.File;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.Act_StoreClosureHistory;
import fr.fendato.android.nd2.Act_StoreValidate;
import fr.fendato.android.nd2.R;

/**
 * The till's period closures from the program's start: yesterday's session (its two tickets, as
 * StoreClosureFromStartTest has them) closed and validated, then the next opening asks for the day's closure, whose
 * report is printed; the history's closed day prints it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillDayClosureFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** "Fermer la caisse", the counts left as expected and confirmed, the data not sent now: the session closed. */
    private static void closeSession(StoreClosureFragment home) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Act_StoreValidate validate = StoreClosureFromStartTest.closeTheTill(home);
        validate.onOptionsItemSelected(new RoboMenuItem(R.id.menuStoreValidate_Valider));
        StoreClosureFromStartTest.settle(() -> StartRunner.showingDialog() != null);
        StoreClosureFromStartTest.pressButton(StartRunner.showingDialog(), DialogInterface.BUTTON_POSITIVE);
        StoreClosureFromStartTest.settle(() -> StartRunner.showingDialog() != null);
        StoreClosureFromStartTest.pressButton(StartRunner.showingDialog(), DialogInterface.BUTTON_NEGATIVE);
        StoreClosureFromStartTest.settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).getNextStartedActivity();
    }

    /** "Ouvrir la caisse" and the user's code: what the opening asks (its dialog's message). */
    private static String open(StoreClosureFragment home) throws Exception {
        home.openButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        assertNotNull(String.valueOf(dialogMessage()), dialog);
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        StoreClosureFromStartTest.settle(() -> StartRunner.showingDialog() != null);
        return dialogMessage();
    }

    private static String printed(int from) {
        StringBuilder sb = new StringBuilder();
        java.util.List<byte[]> sent = PrinterStandIn.sentTo("127.0.0.1");
        for (int i = from; i < sent.size(); i++) sb.append(new String(sent.get(i), java.nio.charset.StandardCharsets.ISO_8859_1));
        return sb.toString();
    }

    /** The ticket invoiced as the till does it: its INVOICE row (the number its grand total row names) and the order's link and total. */
    private static void invoiced(SQLiteDatabase db, int order, int invoice, int number, double ttc) {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("INVNOINVOICE", invoice);
        row.put("INVINVOICENUMBER", number);
        row.put("INVNOSOCAUX", 3);
        row.put("INVNOCUSTOMER", 9);
        row.put("INVTTCTOTAL", ttc);
        row.put("INVCREATOR", "DUPONT");
        db.insertOrThrow("INVOICE", null, row);
        db.execSQL("UPDATE ORDERS SET ORDINVOICED = ?, ORDTTCTOTAL = ? WHERE ORDNOORDER = ?", new Object[]{invoice, ttc, order});
        // the cash handed, as the payment dialog records it
        db.execSQL("UPDATE PAYMENT SET PAYTOTALPAYMENTESP = PAYPAYMENTTTCCUR WHERE PAYNOORDER = ? AND PAYCONTREPARTIE = 'ESP'", new Object[]{order});
    }

    @Test
    public void theNextOpeningClosesTheDayAndTheHistoryReprintsItsReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = StoreClosureFromStartTest.dayOfSales(app, LocalDate.now().minusDays(1));
        invoiced(db, 101, 501, 1001, 42.30);
        invoiced(db, 102, 502, 1002, 28.00);
        StartRunner runner = new StartRunner();
        StoreClosureFragment home = StoreClosureFromStartTest.pressStore(runner);
        closeSession(home);
        // The next opening: yesterday's session is not in a day's closure yet, the day's closure is asked first.
        int before = PrinterStandIn.sentTo("127.0.0.1").size();
        assertEquals(app.getString(R.string.request_manual_daily_closure), open(home));
        StoreClosureFromStartTest.pressButton(StartRunner.showingDialog(), DialogInterface.BUTTON_POSITIVE);
        StoreClosureFromStartTest.settle(() -> PrinterStandIn.sentTo("127.0.0.1").size() > before);
        String report = printed(before);
        StartRunner.write(report + "\n----\n" + dialogMessage() + appLog(), new File("target/till-day-closure.txt"));
        Cursor day = db.rawQuery("SELECT SSTIDSTATE, SSTSTATE, HTTTAXEINCLUDED, (SELECT SSTGROUPEDBYSTORESTATE FROM STORESTATE WHERE SSTIDSTATE = 5)"
                + " FROM STORESTATE JOIN STOREHUGETOTAL ON HTTIDSTATE = SSTIDSTATE WHERE SSTTYPE = 'DAILY'", null);
        assertTrue(appLog(), day.moveToFirst());
        int dayId = day.getInt(0);
        assertEquals(app.getString(R.string.mobilStoreClosed), day.getString(1));
        assertEquals(70.30, day.getDouble(2), 0.001);
        assertEquals(dayId, day.getInt(3));
        day.close();
        assertTrue(report, report.contains(app.getString(R.string.title_daily_closure)));
        // the day's two tickets and their total, its payments by type, the card's expected amount
        assertTrue(report, report.matches("(?s).*n°1001 au n°1002.*Total net +: 70\\.30.*"));
        assertTrue(report, report.matches("(?s).*Carte bancaire +1 +18\\.00\\s.*Espèces +2 +52\\.30\\s.*Ventes +3 +70\\.30\\s.*"));
        assertTrue(report, report.matches("(?s).*Règlement Carte bancaire\\s+Montant théorique +: 18\\.00.*"));

        // The history: the year, its month, then the month's days: the pending day first, then the closed one.
        home.requireView().findViewById(R.id.store_btn_closure_history).performClick();
        ShadowLooper.idleMainLooper();
        Act_StoreClosureHistory history = StoreClosureFromStartTest.next(Act_StoreClosureHistory.class);
        for (int level = 0; level < 2; level++) {
            StoreClosureFromStartTest.settle(() -> history.listView.getAdapter() != null && history.listView.getAdapter().getCount() > 0);
            android.widget.ListAdapter shown = history.listView.getAdapter();
            shown.getView(0, null, history.listView).performClick();
            StoreClosureFromStartTest.settle(() -> history.listView.getAdapter() != shown && history.listView.getAdapter().getCount() > 1);
        }
        assertEquals(ClosureType2.DAILY, history.period);
        android.view.View row = history.listView.getAdapter().getView(1, null, history.listView);
        String shown = StoreClosureFromStartTest.texts(row);
        assertTrue(shown, shown.contains("TAB1-" + dayId) && shown.contains("70"));
        int reprint = PrinterStandIn.sentTo("127.0.0.1").size();
        row.findViewWithTag("INFO").performClick();
        StoreClosureFromStartTest.settle(() -> PrinterStandIn.sentTo("127.0.0.1").size() > reprint);
        assertEquals(report, printed(reprint));
    }
}
