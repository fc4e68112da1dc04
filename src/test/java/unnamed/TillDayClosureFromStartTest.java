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
        StoreClosureFromStartTest.settle(() -> StartRunner.showingDialog() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return dialogMessage();
    }

    /** The closure asked is confirmed: its report printed, the new period's state and total (type, open day, close day, total). */
    private static String confirmClosure(SQLiteDatabase db, String type) throws Exception {
        int before = PrinterStandIn.sentTo("127.0.0.1").size();
        StoreClosureFromStartTest.pressButton(StartRunner.showingDialog(), DialogInterface.BUTTON_POSITIVE);
        StoreClosureFromStartTest.settle(() -> PrinterStandIn.sentTo("127.0.0.1").size() > before);
        assertTrue(appLog(), PrinterStandIn.sentTo("127.0.0.1").size() > before);
        Cursor c = db.rawQuery("SELECT date(SSTDATEOPEN), date(SSTDATECLOSE), HTTTAXEINCLUDED, SSTIDSTATE FROM STORESTATE"
                + " JOIN STOREHUGETOTAL ON HTTIDSTATE = SSTIDSTATE AND HTTTYPE = SSTTYPE WHERE SSTTYPE = ?", new String[]{type});
        assertEquals(appLog(), 1, c.getCount());
        c.moveToFirst();
        String state = c.getString(0) + ".." + c.getString(1) + " " + c.getDouble(2) + " #" + c.getInt(3);
        c.close();
        return state;
    }

    private static String groupedBy(SQLiteDatabase db, int state) {
        Cursor c = db.rawQuery("SELECT SSTGROUPEDBYSTORESTATE FROM STORESTATE WHERE SSTIDSTATE = " + state, null);
        c.moveToFirst();
        String by = "#" + c.getString(0);
        c.close();
        return by;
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

    /** The home's history button, then the year and its month: the month's days shown. */
    private static Act_StoreClosureHistory days(StoreClosureFragment home) throws Exception {
        home.requireView().findViewById(R.id.store_btn_closure_history).performClick();
        ShadowLooper.idleMainLooper();
        Act_StoreClosureHistory history = StoreClosureFromStartTest.next(Act_StoreClosureHistory.class);
        for (int level = 0; level < 2; level++) {
            StoreClosureFromStartTest.settle(() -> history.listView.getAdapter() != null && history.listView.getAdapter().getCount() > 0);
            StoreClosureFromStartTest.openRow(history.listView, 0, level);
        }
        assertEquals(ClosureType2.DAILY, history.period);
        return history;
    }

    /** Yesterday's session (its two tickets invoiced, with their VAT lines) closed, then the day's closure at the next opening. */
    private static StoreClosureFragment closedDay(Application app, SQLiteDatabase db) throws Exception {
        invoiced(db, 101, 501, 1001, 42.30);
        invoiced(db, 102, 502, 1002, 28.00);
        db.execSQL("INSERT INTO STOREHTVAT (HTVVATID, HTVVATCODE, HTVVATRATE, HTVTAXEEXCLUDED, HTVTAXEAMOUNT, HTVTAXEINCLUDED)"
                + " VALUES (1, '1', 20, 35.25, 7.05, 42.30), (2, '1', 20, 23.33, 4.67, 28.00)");
        StoreClosureFragment home = StoreClosureFromStartTest.pressStore(new StartRunner());
        closeSession(home);
        int before = PrinterStandIn.sentTo("127.0.0.1").size();
        assertEquals(app.getString(R.string.request_manual_daily_closure), open(home));
        StoreClosureFromStartTest.pressButton(StartRunner.showingDialog(), DialogInterface.BUTTON_POSITIVE);
        StoreClosureFromStartTest.settle(() -> PrinterStandIn.sentTo("127.0.0.1").size() > before);
        return home;
    }

    /** The dialog's list, each row's texts on a line. */
    private static String rows(android.app.Dialog dialog, int listId) {
        android.widget.ListView list = dialog.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(StoreClosureFromStartTest.texts(list.getAdapter().getView(i, null, list))).append('\n');
        return sb.toString();
    }

    /** A session row of the day opens the session's operations: the cash brought in, its amount and comment. */
    @Test
    public void aSessionRowOfTheHistoryShowsItsOperations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = StoreClosureFromStartTest.dayOfSales(app, LocalDate.now().minusDays(1));
        String when = LocalDate.now().minusDays(1) + "T11:00:00";
        db.execSQL("INSERT INTO STOREFINANCIALOPE (SFOIDFINANCIALOPE, SFOTYPE, SFOAMOUNT, SFOUSER, SFODATE, SFOCOMMENT) VALUES (7, 'APP', 50, 'DUPONT', ?, 'fond de caisse')", new Object[]{when});
        db.execSQL("INSERT INTO STOREHISTO (SHIIDHISTO, SHIIDSTATE, SHIOPERATION, SHIIDOPERATION, SHIDATETIME, SHIUSER) VALUES (9, 5, 'FINOPE', 7, ?, 'DUPONT')", new Object[]{when});
        Act_StoreClosureHistory history = days(closedDay(app, db));
        // the closed day's row opens its sessions
        StoreClosureFromStartTest.openRow(history.listView, 1, 0);
        assertEquals(ClosureType2.SESSION, history.period);
        android.widget.ListAdapter sessions = history.listView.getAdapter();
        android.view.View row = null;
        for (int i = 0; i < sessions.getCount() && row == null; i++) {
            android.view.View r = sessions.getView(i, null, history.listView);
            if (StoreClosureFromStartTest.texts(r).contains("TAB1-5")) row = r;
        }
        assertNotNull(appLog(), row);
        row.findViewWithTag("INFO").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(StartRunner.showingDialog()), StartRunner.showingDialog() instanceof StoreHistoryDialog);
        String operations = rows(StartRunner.showingDialog(), R.id.mainLV);
        assertTrue(operations, operations.contains(app.getString(R.string.MobilStore_FinancialOpe_title_APP)) && operations.contains("50.00") && operations.contains("fond de caisse"));
    }

    /**
     * A session row's own click lists its tickets: the invoiced ones by their grand total (their history rows as
     * OrderEditor leaves them, TICKET and the invoice's number), an order not invoiced by its ORDER row, "NF".
     */
    @Test
    public void aSessionRowOfTheHistoryListsItsTickets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = StoreClosureFromStartTest.dayOfSales(app, LocalDate.now().minusDays(1));
        Act_StoreClosureHistory history = days(closedDay(app, db));
        db.execSQL("UPDATE STOREHISTO SET SHIOPERATION = ?, SHIIDOPERATION = SHIIDOPERATION + 900 WHERE SHIIDOPERATION IN (101, 102)",
                new Object[]{app.getString(R.string.mobilStoreOperation_Ticket)});
        db.execSQL("INSERT INTO CUSTOMER (CUSNOCUSTOMER, CUSNAME, CUSNOSOCAUX) VALUES (9, 'CLIENT COMPTOIR', 3)");
        db.execSQL("INSERT INTO ORDERS (ORDNOORDER, ORDNOCUSTOMER, ORDND2TYPE, ORDENTRYDATE) VALUES (103, 9, ?, ?)",
                new Object[]{app.getString(R.string.Mode_CreateOrder_MobilStore_Order), LocalDate.now().minusDays(1) + "T16:05:00"});
        db.execSQL("INSERT INTO STOREHISTO (SHIIDHISTO, SHIIDSTATE, SHIOPERATION, SHIIDOPERATION, SHIDATETIME, SHIUSER) VALUES (9, 5, ?, 103, ?, 'DUPONT')",
                new Object[]{app.getString(R.string.mobilStoreOperation_Order), LocalDate.now().minusDays(1) + "T16:05:00"});
        StoreClosureFromStartTest.openRow(history.listView, 1, 0);
        android.widget.ListAdapter sessions = history.listView.getAdapter();
        int i = 0;
        while (!StoreClosureFromStartTest.texts(sessions.getView(i, null, history.listView)).contains("TAB1-5")) i++;
        StoreClosureFromStartTest.openRow(history.listView, i, -1);
        assertEquals(null, history.period);
        StringBuilder tickets = new StringBuilder();
        for (int t = 0; t < history.listView.getAdapter().getCount(); t++) tickets.append(StoreClosureFromStartTest.texts(history.listView.getAdapter().getView(t, null, history.listView))).append('\n');
        assertEquals(tickets.toString(), "|10:12||101|| CLIENT COMPTOIR |1001|35.25|42.30|TVA|\n|15:40||102|| CLIENT COMPTOIR |1002|23.33|28.00|TVA|\n"
                + "|16:05||103|| CLIENT COMPTOIR |NF|0.00|0.00|TVA|\n", tickets.toString());
    }

    /** A closed day's VAT: its lines by VAT code and rate, the tickets' totals added up. */
    @Test
    public void aHistoryRowsVatShowsItsTotalsByRate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = StoreClosureFromStartTest.dayOfSales(app, LocalDate.now().minusDays(1));
        Act_StoreClosureHistory history = days(closedDay(app, db));
        history.listView.getAdapter().getView(1, null, history.listView).findViewWithTag("VAT").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(StartRunner.showingDialog()), StartRunner.showingDialog() instanceof ErrorDialog);
        String vat = rows(StartRunner.showingDialog(), R.id.error_dialog_list_view);
        assertEquals(appLog(), "1|20.00|58.58|11.72|70.30|\n", vat);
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
        assertTrue(report, report.matches("(?s).*n°1001 au n°1002.*Total net +: +70\\.30.*"));
        assertTrue(report, report.matches("(?s).*Carte bancaire +1 +18\\.00\\s.*Espèces +2 +52\\.30\\s.*Ventes +3 +70\\.30\\s.*"));
        assertTrue(report, report.matches("(?s).*Règlement Carte bancaire\\s+Montant théorique +: +18\\.00.*"));

        // The history: the year, its month, then the month's days: the pending day first, then the closed one.
        Act_StoreClosureHistory history = days(home);
        android.view.View row = history.listView.getAdapter().getView(1, null, history.listView);
        String shown = StoreClosureFromStartTest.texts(row);
        assertTrue(shown, shown.contains("TAB1-" + dayId) && shown.contains("70"));
        int reprint = PrinterStandIn.sentTo("127.0.0.1").size();
        row.findViewWithTag("INFO").performClick();
        StoreClosureFromStartTest.settle(() -> PrinterStandIn.sentTo("127.0.0.1").size() > reprint);
        assertEquals(report, printed(reprint));
    }

    /**
     * The period closures' order: a session of last month, closed; the month's closure is not asked while its day is
     * not closed: the day's comes first (cancelled: nothing is closed and the till stays shut), then the month's, which
     * groups the day and totals it, then the year's (the accounting year began this month); then the till opens.
     */
    @Test
    public void theDayIsClosedBeforeItsMonthAndTheMonthBeforeItsYear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalDate month = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        SQLiteDatabase db = StoreClosureFromStartTest.dayOfSales(app, month);
        // the session as its closing validation leaves it: closed today, its grand total
        db.execSQL("UPDATE STORESTATE SET SSTSTATE = ?, SSTEXECUTIONDATE = ? WHERE SSTIDSTATE = 5",
                new Object[]{app.getString(R.string.mobilStoreClosed), LocalDate.now() + "T08:00:00"});
        db.execSQL("INSERT INTO STOREHUGETOTAL (HTTID, HTTTYPE, HTTNOSOCAUX, HTTTAXEEXCLUDED, HTTTAXEINCLUDED, HTTSUMTAXEINCLUDED, HTTIDSTATE)"
                + " VALUES (3, 'SESSION', 3, 58.58, 70.30, 70.30, 5)");
        LocalDate year = LocalDate.now().withDayOfMonth(1);
        db.execSQL("UPDATE SOCIETY SET SOCACCOUNTINGBEGINDATE = ?, SOCACCOUNTINGENDDATE = ?",
                new Object[]{year.toString(), year.plusYears(1).minusDays(1).toString()});
        StoreClosureFragment home = StoreClosureFromStartTest.pressStore(new StartRunner());

        assertEquals(app.getString(R.string.request_manual_daily_closure), open(home));
        StoreClosureFromStartTest.pressButton(StartRunner.showingDialog(), DialogInterface.BUTTON_NEGATIVE);
        Cursor states = db.rawQuery("SELECT COUNT(*) FROM STORESTATE", null);
        states.moveToFirst();
        assertEquals(1, states.getInt(0));
        states.close();
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        assertEquals(app.getString(R.string.request_manual_daily_closure), open(home));
        String day = confirmClosure(db, "DAILY");
        assertTrue(day, day.startsWith(month + ".." + month + " 70.3 #"));
        assertEquals(day.substring(day.indexOf('#')), groupedBy(db, 5));
        assertEquals(app.getString(R.string.request_manual_monthly_closure), open(home));
        String monthly = confirmClosure(db, "MONTHLY");
        assertTrue(monthly, monthly.startsWith(month + ".." + month.withDayOfMonth(month.lengthOfMonth()) + " 70.3 #"));
        assertEquals(monthly.substring(monthly.indexOf('#')), groupedBy(db, Integer.parseInt(day.substring(day.indexOf('#') + 1))));
        assertEquals(app.getString(R.string.request_manual_annually_closure), open(home));
        String annual = confirmClosure(db, "ANNUALLY");
        assertTrue(annual, annual.startsWith(year.minusYears(1) + ".." + year.minusDays(1) + " 70.3 #"));
        assertEquals(annual.substring(annual.indexOf('#')), groupedBy(db, Integer.parseInt(monthly.substring(monthly.indexOf('#') + 1))));

        // nothing left to close: the till opens, a new session
        open(home);
        Cursor session = db.rawQuery("SELECT SSTSTATE FROM STORESTATE WHERE SSTTYPE = 'SESSION' AND SSTIDSTATE <> 5", null);
        assertTrue(dialogMessage() + appLog(), session.moveToFirst());
        assertEquals(app.getString(R.string.state_opened), session.getString(0));
        session.close();
    }

    /**
     * An accounting year the back office last sent two years ago (begun this month two years back): it is carried
     * forward a whole year at a time, so the year's closure is that of the year ended last month.
     */
    @Test
    public void anAccountingYearSentYearsAgoClosesTheYearEnded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalDate month = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        SQLiteDatabase db = StoreClosureFromStartTest.dayOfSales(app, month);
        db.execSQL("UPDATE STORESTATE SET SSTSTATE = ?, SSTEXECUTIONDATE = ? WHERE SSTIDSTATE = 5",
                new Object[]{app.getString(R.string.mobilStoreClosed), LocalDate.now() + "T08:00:00"});
        db.execSQL("INSERT INTO STOREHUGETOTAL (HTTID, HTTTYPE, HTTNOSOCAUX, HTTTAXEEXCLUDED, HTTTAXEINCLUDED, HTTSUMTAXEINCLUDED, HTTIDSTATE)"
                + " VALUES (3, 'SESSION', 3, 58.58, 70.30, 70.30, 5)");
        LocalDate year = LocalDate.now().withDayOfMonth(1);
        db.execSQL("UPDATE SOCIETY SET SOCACCOUNTINGBEGINDATE = ?, SOCACCOUNTINGENDDATE = ?",
                new Object[]{year.minusYears(2).toString(), year.minusYears(1).minusDays(1).toString()});
        StoreClosureFragment home = StoreClosureFromStartTest.pressStore(new StartRunner());

        assertEquals(app.getString(R.string.request_manual_daily_closure), open(home));
        confirmClosure(db, "DAILY");
        assertEquals(app.getString(R.string.request_manual_monthly_closure), open(home));
        confirmClosure(db, "MONTHLY");
        assertEquals(app.getString(R.string.request_manual_annually_closure), open(home));
        String annual = confirmClosure(db, "ANNUALLY");
        assertTrue(annual, annual.startsWith(year.minusYears(1) + ".." + year.minusDays(1) + " "));
    }
}
