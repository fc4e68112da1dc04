package unnamed;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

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
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_StoreValidate;
import fr.fendato.android.nd2.R;

/**
 * The till's closure from the program's start: a session opened in the morning and the day's two tickets paid
 * in cash and by card (the rows the till writes), the login, the store button, then "Fermer la caisse".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StoreClosureFromStartTest {

    private static final int STATE = 5;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The back office's rows for a shop tablet (user, till parameters, society, payment codes) and the till's own of the day. */
    private static SQLiteDatabase dayOfSales(Application app) {
        return dayOfSales(app, java.time.LocalDate.now());
    }

    /** The same rows, for a session of the given day. */
    static SQLiteDatabase dayOfSales(Application app, java.time.LocalDate day) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        // The shop's receipt printer, on the network.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_PrinterIP_Key), "127.0.0.1").commit();
        com.epson.eposprint.PrinterStandIn.reset();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues store = new ContentValues();
        store.put("MSTIDTAB", "TAB1");
        store.put("MSTDEFCUSTOMER", 9);
        store.put("MSTLISTPAYMENT", "ESP;CB");
        store.put("MSTESPPAYMENT", "ESP");
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        db.insertOrThrow("SOCIETY", null, society);
        payCode(db, "ESP", "Espèces");
        payCode(db, "CB", "Carte bancaire");
        // The session as StoreSessionDialog opens it, with its OPEN history row.
        String today = day.toString();
        ContentValues state = new ContentValues();
        state.put("SSTIDSTATE", STATE);
        state.put("SSTSTATE", app.getString(R.string.state_opened));
        state.put("SSTNOSOCAUX", 3);
        state.put("SSTSOCNOSIRET", "12345678900011");
        state.put("SSTDATEOPEN", today + "T08:30:00");
        state.put("SSTEXECUTIONDATE", today + "T08:30:00");
        state.put("SSTDATECLOSE", today + "T23:59:59");
        state.put("SSTUSER", "DUPONT");
        state.put("SSTISEXPORTED", 0);
        state.put("SSTSTORENAME", "TAB1");
        state.put("SSTTYPE", app.getString(R.string.state_type_entry));
        db.insertOrThrow("STORESTATE", null, state);
        histo(db, 1, app.getString(R.string.action_store_opening), STATE, today + "T08:30:00");
        // Two tickets: the till's history row ORDER (OrderEditorHandler) and the payments of each.
        sale(app, db, 101, 2, today + "T10:12:00", new Object[][]{{1001, "ESP", 42.30}});
        sale(app, db, 102, 3, today + "T15:40:00", new Object[][]{{1002, "CB", 18.00}, {1003, "ESP", 10.00}});
        ticketTotal(app, db, 1, 501, 35.25, 42.30, 42.30);
        ticketTotal(app, db, 2, 502, 23.33, 28.00, 70.30);
        return db;
    }

    /** The ticket's grand total as the till writes it when the ticket is invoiced (OrderEditor.lockOrderLinePrice). */
    private static void ticketTotal(Application app, SQLiteDatabase db, int id, int invoice, double ht, double ttc, double sum) {
        ContentValues row = new ContentValues();
        row.put("HTTID", id);
        row.put("HTTTYPE", app.getString(R.string.storeHugeTotalType_Ticket));
        row.put("HTTNOSOCAUX", 3);
        row.put("HTTNUMBER", invoice);
        row.put("HTTTAXEEXCLUDED", ht);
        row.put("HTTTAXEINCLUDED", ttc);
        row.put("HTTSUMTAXEINCLUDED", sum);
        row.put("HTTCUMULATIVEPERPETUALTAXEINCLUDED", sum);
        row.put("HTTIDSTATE", STATE);
        row.put("HTTNOINVOICE", invoice);
        row.put("HTTCREATIONDATE", java.time.LocalDate.now() + "T12:00:00");
        db.insertOrThrow("STOREHUGETOTAL", null, row);
    }

    private static void payCode(SQLiteDatabase db, String code, String label) {
        ContentValues row = new ContentValues();
        row.put("CPACODEPARAM", code);
        row.put("CPADESIGNATION", label);
        db.insertOrThrow("PAYMENTCODE", null, row);
    }

    private static void histo(SQLiteDatabase db, int id, String operation, int operationId, String when) {
        ContentValues row = new ContentValues();
        row.put("SHIIDHISTO", id);
        row.put("SHIIDSTATE", STATE);
        row.put("SHIOPERATION", operation);
        row.put("SHIIDOPERATION", operationId);
        row.put("SHIDATETIME", when);
        row.put("SHIUSER", "DUPONT");
        db.insertOrThrow("STOREHISTO", null, row);
    }

    private static void sale(Application app, SQLiteDatabase db, int order, int histoId, String when, Object[][] payments) {
        ContentValues ticket = new ContentValues();
        ticket.put("ORDNOORDER", order);
        ticket.put("ORDNOCUSTOMER", 9);
        ticket.put("ORDND2TYPE", app.getString(R.string.Mode_CreateOrder_MobilStore_Ticket));
        ticket.put("ORDENTRYDATE", when);
        db.insertOrThrow("ORDERS", null, ticket);
        histo(db, histoId, app.getString(R.string.mobilStoreOperation_Order), order, when);
        for (Object[] p : payments) {
            ContentValues pay = new ContentValues();
            pay.put("PAYNUMPAYMENT", (Integer) p[0]);
            pay.put("PAYNOORDER", order);
            pay.put("PAYNOCUSTOMER", 9);
            pay.put("PAYNOSOCAUX", 3);
            pay.put("PAYCONTREPARTIE", (String) p[1]);
            pay.put("PAYPAYMENTTTCCUR", (Double) p[2]);
            pay.put("PAYDATEPAYMENT", when.substring(0, 10));
            pay.put("PAYCREATIONDATE", when);
            pay.put("PAYCREATOR", "DUPONT");
            pay.put("PAYANNULMENT", 0);
            db.insertOrThrow("PAYMENT", null, pay);
        }
    }

    /**
     * Idles the main looper between the background tasks' runs, until the condition holds (or 10 s pass): the
     * history's tasks reload the shown list's table in the background, which a layout pass must not see half done.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 330 && !done.getAsBoolean(); i++) {
            for (int j = 0; j < 100 && !StartRunner.backgroundIdle(); j++) Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks a row of the closure history's list, then waits for the next level's adapter with more than the given
     * rows (its reload lets go of the shown adapter first).
     */
    static void openRow(android.widget.ListView list, int row, int moreRowsThan) throws InterruptedException {
        android.widget.ListAdapter shown = list.getAdapter();
        shown.getView(row, null, list).performClick();
        settle(() -> list.getAdapter() != null && list.getAdapter() != shown && list.getAdapter().getCount() > moreRowsThan);
    }

    /** The activity the app started last, shown as Android would. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dialogMessage() + appLog(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static StoreClosureFragment pressStore(StartRunner runner) throws Exception {
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof StoreClosureFragment);
        return (StoreClosureFragment) welcome.currentFragment();
    }

    /** The till's home: "Fermer la caisse", the user's code, then the closing validation screen. */
    static Act_StoreValidate closeTheTill(StoreClosureFragment home) throws Exception {
        assertEquals(View.VISIBLE, home.closeButton.getVisibility());
        home.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        assertNotNull(String.valueOf(dialogMessage()), dialog);
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        settle(() -> String.valueOf(dialogMessage()).contains("FTP") || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The shared operations left on the back office's FTP are checked first: none set here, the
        // error is told and OK goes on to the validation.
        assertTrue(String.valueOf(dialogMessage()), String.valueOf(dialogMessage()).contains("FTP"));
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Act_StoreValidate validate = next(Act_StoreValidate.class);
        settle(() -> validate.validationHelper != null);
        return validate;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void closingTheTillShowsTheDayTotalsByPaymentType() throws Exception {
        dayOfSales(RuntimeEnvironment.getApplication());
        StartRunner runner = new StartRunner();
        Act_StoreValidate validate = closeTheTill(pressStore(runner));
        StartRunner.write(runner.dump(), new File("target/store-closure.txt"));
        assertEquals(StoreAction.CLOSE_STORE, validate.storeStatus);
        ClientDataSet pays = validate.storeSession.validationPaymentTable;
        assertEquals(2, pays.records.size());
        assertTrue(pays.locate(new String[]{"SVPCODETYPEPAY"}, new String[]{"ESP"}));
        assertEquals(52.30, pays.getField("SVPTOTALEXPECTING").asDouble(), 0.001);
        assertEquals(2, pays.getField("SVPNBEXPECTING").asInt());
        assertTrue(pays.locate(new String[]{"SVPCODETYPEPAY"}, new String[]{"CB"}));
        assertEquals(18.00, pays.getField("SVPTOTALEXPECTING").asDouble(), 0.001);
        assertEquals(1, pays.getField("SVPNBEXPECTING").asInt());
        String shown = texts(validate.listView.getAdapter().getView(0, null, validate.listView));
        assertTrue(shown, shown.contains("Espèces") || shown.contains("Carte bancaire"));
    }

    /** Types a counted value in the validation's row of a payment type, as the user does in the list. */
    private static void typeCount(Act_StoreValidate validate, String code, String tag, String value) {
        ClientDataSet pays = validate.storeSession.validationPaymentTable;
        for (int i = 0; i < pays.records.size(); i++) {
            pays.moveTo(i);
            if (code.equals(pays.getField("SVPCODETYPEPAY").asString())) {
                View row = validate.validationHelper.getView(i, null, validate.listView);
                ((android.widget.EditText) row.findViewWithTag(tag)).setText(value);
                return;
            }
        }
        throw new AssertionError(code);
    }

    /**
     * The counts typed in the rows are what the validation compares: the cash counted as expected (its number of
     * payments is not compared) is not a gap; the card total counted 3.00 short is, and both counts are recorded.
     */
    @Test
    public void onlyThePaymentTypesCountedOffAreGapsToConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = dayOfSales(app);
        Act_StoreValidate validate = closeTheTill(pressStore(new StartRunner()));
        typeCount(validate, "ESP", "SVPTOTALCOUNTING", "52.30");
        typeCount(validate, "CB", "SVPTOTALCOUNTING", "15.00");
        typeCount(validate, "CB", "SVPNBCOUNTING", "1");
        validate.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menuStoreValidate_Valider));
        settle(() -> StartRunner.showingDialog() != null);
        String gaps = String.valueOf(dialogMessage());
        assertTrue(gaps, gaps.contains("Carte bancaire") && (gaps.contains("3,00") || gaps.contains("3.00")));
        assertTrue(gaps, !gaps.contains("Espèces"));
        pressButton(StartRunner.showingDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        settle(() -> StartRunner.showingDialog() != null);
        pressButton(StartRunner.showingDialog(), android.content.DialogInterface.BUTTON_NEGATIVE);
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Cursor pays = db.rawQuery("SELECT SVPCODETYPEPAY, SVPTOTALCOUNTING, SVPNBCOUNTING FROM STOREVALIDATEPAY ORDER BY SVPCODETYPEPAY", null);
        assertEquals(2, pays.getCount());
        pays.moveToFirst();
        assertEquals(15.00, pays.getDouble(1), 0.001);
        assertEquals(1, pays.getInt(2));
        pays.moveToNext();
        assertEquals(52.30, pays.getDouble(1), 0.001);
        pays.close();
    }

    /**
     * Closing with an unvalidated sale: the payments as the till saves them (PAYSTATE 0), the settings' payment
     * terminal on. The card payment sent to the terminal and not answered is unpaid: "Fermer la caisse" warns first,
     * and its buttons go on to the user's code for the closure; once the terminal has answered (PAYSTATE 1), the
     * cash payments, which keep PAYSTATE 0, raise no warning.
     */
    @Test
    public void onlyATerminalPaymentNotAnsweredIsUnpaidAtTheClosure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = dayOfSales(app);
        db.execSQL("UPDATE PAYMENT SET PAYSTATE = 0");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_tpe_type), app.getString(R.string.pref_MyTpe_Type_Concert)).commit();
        StoreClosureFragment home = pressStore(new StartRunner());
        home.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.store_UnpaidPayments), dialogMessage());
        pressButton(StartRunner.showingDialog(), android.content.DialogInterface.BUTTON_NEGATIVE);
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        assertNotNull(String.valueOf(dialogMessage()), dialog);
        assertEquals(StoreAction.CLOSE_STORE, dialog.action);
        dialog.dismiss();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        db.execSQL("UPDATE PAYMENT SET PAYSTATE = 1 WHERE PAYCONTREPARTIE = 'CB'");
        Act_StoreValidate validate = closeTheTill(home);
        assertEquals(StoreAction.CLOSE_STORE, validate.storeStatus);
    }

    static void pressButton(android.app.Dialog dialog, int which) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void validatingTheClosureRecordsItAndTheHistoryListsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = dayOfSales(app);
        StartRunner runner = new StartRunner();
        StoreClosureFragment home = pressStore(runner);
        Act_StoreValidate validate = closeTheTill(home);
        // Nothing counted: the gaps are shown, and confirmed.
        validate.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menuStoreValidate_Valider));
        settle(() -> StartRunner.showingDialog() != null);
        assertTrue(String.valueOf(dialogMessage()), String.valueOf(dialogMessage()).contains("Espèces"));
        pressButton(StartRunner.showingDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        // The data are not sent now.
        settle(() -> StartRunner.showingDialog() != null);
        assertEquals(app.getString(R.string.store_send_data_message), dialogMessage());
        pressButton(StartRunner.showingDialog(), android.content.DialogInterface.BUTTON_NEGATIVE);
        // The session's closure report goes to the printer, then the home screen comes back.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        StartRunner.write(runner.dump() + appLog(), new File("target/store-closure-done.txt"));
        assertEquals(null, dialogMessage());
        assertEquals(ActWelcome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(validate.isFinishing());
        StringBuilder printed = new StringBuilder();
        for (byte[] b : com.epson.eposprint.PrinterStandIn.sentTo("127.0.0.1")) printed.append(new String(b, java.nio.charset.StandardCharsets.ISO_8859_1));
        assertTrue(printed.toString(), printed.indexOf("Caisse : TAB1") >= 0);

        Cursor state = db.rawQuery("SELECT SSTSTATE, SSTTYPE FROM STORESTATE WHERE SSTIDSTATE = " + STATE, null);
        assertTrue(state.moveToFirst());
        assertEquals(app.getString(R.string.mobilStoreClosed), state.getString(0));
        assertEquals(app.getString(R.string.SESSION), state.getString(1));
        state.close();
        Cursor pays = db.rawQuery("SELECT SVPCODETYPEPAY, SVPNBEXPECTING, SVPTOTALEXPECTING FROM STOREVALIDATEPAY ORDER BY SVPCODETYPEPAY", null);
        assertEquals(2, pays.getCount());
        pays.moveToFirst();
        assertEquals("CB", pays.getString(0));
        assertEquals(18.00, pays.getDouble(2), 0.001);
        pays.moveToNext();
        assertEquals("ESP", pays.getString(0));
        assertEquals(52.30, pays.getDouble(2), 0.001);
        pays.close();
        Cursor total = db.rawQuery("SELECT HTTTAXEINCLUDED FROM STOREHUGETOTAL WHERE HTTTYPE = ? AND HTTIDSTATE = " + STATE,
                new String[]{app.getString(R.string.SESSION)});
        assertTrue(appLog(), total.moveToFirst());
        assertEquals(70.30, total.getDouble(0), 0.001);
        total.close();

        // The history: year, month, day, then the day's sessions with the closed one.
        home.requireView().findViewById(R.id.store_btn_closure_history).performClick();
        ShadowLooper.idleMainLooper();
        fr.fendato.android.nd2.Act_StoreClosureHistory history = next(fr.fendato.android.nd2.Act_StoreClosureHistory.class);
        for (int level = 0; level < 3; level++) {
            settle(() -> history.listView.getAdapter() != null && history.listView.getAdapter().getCount() > 0);
            assertTrue(String.valueOf(level), history.listView.getAdapter() != null && history.listView.getAdapter().getCount() > 0);
            openRow(history.listView, 0, -1);
        }
        assertEquals(ClosureType2.SESSION, history.period);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < history.listView.getAdapter().getCount(); i++) {
            rows.append(texts(history.listView.getAdapter().getView(i, null, history.listView))).append('\n');
        }
        assertTrue(rows.toString(), rows.indexOf("TAB1-" + STATE) >= 0);
        assertTrue(rows.toString(), rows.indexOf("70,30") >= 0 || rows.indexOf("70.30") >= 0);
    }
}
