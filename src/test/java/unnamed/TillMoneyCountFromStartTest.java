/*
 * Drives the till's closing validation from a fresh start down to the coins-and-notes count
 * dialog, checking how typed counts become the cash row's count and what the closure records.
 * dayOfSales seeds the database with a tablet user, the printer address, store parameters with ESP
 * as the cash payment, a society, three MONEY values, one open session, its history rows, one
 * ticket and a 42.30 cash payment. closeTheTill then logs in, presses the close button, enters the
 * code, confirms the dialog that mentions FTP and builds the validation activity from the intent
 * it started. openMoneyCount opens the count dialog from the first validation row, and typeCount
 * and shown act on that dialog. Each test starts from StartRunner.freshProcess, and the crash
 * handler it returns is restored after the test.
 */
package unnamed;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
 * The till's cash counted coin by coin from the program's start: a session with one cash ticket of 42.30, the
 * login, the store button, "Fermer la caisse", then the cash row's ESPECES button (OwnerScreen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillMoneyCountFromStartTest {

    /**
     * The session id that the STORESTATE row and every STOREHISTO row written by histo share.
     */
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

    private static SQLiteDatabase dayOfSales(Application app) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        // commit() writes the printer address synchronously, so it is stored before the till
        // starts.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_PrinterIP_Key), "127.0.0.1").commit();
        com.epson.eposprint.PrinterStandIn.reset();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues store = new ContentValues();
        store.put("MSTIDTAB", "TAB1");
        store.put("MSTDEFCUSTOMER", 9);
        // ESP is both the only payment listed and the cash payment, matching the PAYMENTCODE row
        // and the ticket's PAYMENT row below.
        store.put("MSTLISTPAYMENT", "ESP");
        store.put("MSTESPPAYMENT", "ESP");
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        db.insertOrThrow("SOCIETY", null, society);
        ContentValues code = new ContentValues();
        code.put("CPACODEPARAM", "ESP");
        code.put("CPADESIGNATION", "Espèces");
        db.insertOrThrow("PAYMENTCODE", null, code);
        // The coins and notes of the back office's MONEY table.
        Object[][] money = {{"B20", "20 euros", 20.0}, {"P200", "2 euros", 2.0}, {"P050", "50 centimes", 0.5}};
        // The rows go in as 20, 2 and 0.50; the tests expect the dialog's rows by value (0.50, 2,
        // 20), so the dialog orders them itself.
        for (Object[] m : money) {
            ContentValues row = new ContentValues();
            row.put("MONCODEMONEY", (String) m[0]);
            row.put("MONDESIGNATION", (String) m[1]);
            row.put("MONVALUE", (Double) m[2]);
            db.insertOrThrow("MONEY", null, row);
        }
        // The session opens today at 08:30 and has its close date set to 23:59:59 today.
        String today = java.time.LocalDate.now().toString();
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
        ContentValues ticket = new ContentValues();
        ticket.put("ORDNOORDER", 101);
        ticket.put("ORDNOCUSTOMER", 9);
        ticket.put("ORDND2TYPE", app.getString(R.string.Mode_CreateOrder_MobilStore_Ticket));
        ticket.put("ORDENTRYDATE", today + "T10:12:00");
        db.insertOrThrow("ORDERS", null, ticket);
        histo(db, 2, app.getString(R.string.mobilStoreOperation_Order), 101, today + "T10:12:00");
        ContentValues pay = new ContentValues();
        pay.put("PAYNUMPAYMENT", 1001);
        pay.put("PAYNOORDER", 101);
        pay.put("PAYNOCUSTOMER", 9);
        pay.put("PAYNOSOCAUX", 3);
        pay.put("PAYCONTREPARTIE", "ESP");
        // This single cash payment is the 42.30 that the count dialog shows as expected.
        pay.put("PAYPAYMENTTTCCUR", 42.30);
        pay.put("PAYDATEPAYMENT", today);
        pay.put("PAYCREATIONDATE", today + "T10:12:00");
        pay.put("PAYCREATOR", "DUPONT");
        pay.put("PAYANNULMENT", 0);
        db.insertOrThrow("PAYMENT", null, pay);
        return db;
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

    /** Login, "Magasin", "Fermer la caisse", the user's code: the closing validation with its cash row. */
    private static Act_StoreValidate closeTheTill() throws Exception {
        // The code "secret" is the one given to the tablet user in dayOfSales.
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        // Waits for the dialog whose message mentions FTP, then its positive button lets the
        // closing go on.
        StoreClosureFromStartTest.settle(() -> String.valueOf(dialogMessage()).contains("FTP"));
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric only records started intents; the intent is taken from the queue and its
        // activity built by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dialogMessage() + appLog(), intent);
        Act_StoreValidate validate = Robolectric.buildActivity(Act_StoreValidate.class, intent).setup().get();
        // The validation's rows are read right after, so the test waits until validationHelper is
        // set.
        StoreClosureFromStartTest.settle(() -> validate.validationHelper != null);
        return validate;
    }

    /** The cash row's ESPECES button: the coins and notes count opens over the validation. */
    private static OwnerScreen openMoneyCount(Act_StoreValidate validate) {
        // Row 0 is the cash row, and its count button must be visible before the ESPECES view is
        // clicked.
        View row = validate.validationHelper.getView(0, null, validate.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.svpPointageBtn).getVisibility());
        row.findViewWithTag("ESPECES").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(dialogMessage()), StartRunner.showingDialog() instanceof OwnerScreen);
        return (OwnerScreen) StartRunner.showingDialog();
    }

    /** Types a count in the row of a coin or note, as the user does in the dialog's list. */
    private static void typeCount(OwnerScreen count, int position, String value) {
        ListView list = count.findViewById(R.id.money_count_list);
        // A null convertView makes the adapter build a fresh row. The looper is idled after
        // setText, so work posted by the change runs before the checks.
        View row = list.getAdapter().getView(position, null, list);
        ((EditText) row.findViewWithTag("SMONBMONEY")).setText(value);
        ShadowLooper.idleMainLooper();
    }

    private static double shown(OwnerScreen count, int id) {
        // The shown amount may use a comma as decimal separator, which Double.parseDouble does not
        // accept.
        return Double.parseDouble(((TextView) count.findViewById(id)).getText().toString().replace(',', '.'));
    }

    /**
     * Two 20-euro notes, a 2-euro coin and a 50-cent coin typed: 42.50 counted, which becomes the cash row's
     * count once validated; the closure records the cash row's count and each money's count in STOREMONEY.
     */
    @Test
    public void theCoinsAndNotesCountedBecomeTheCashRowsCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = dayOfSales(app);
        Act_StoreValidate validate = closeTheTill();
        OwnerScreen count = openMoneyCount(validate);
        assertEquals(42.30, shown(count, R.id.money_count_expected), 0.001);
        // Rows by value: 50 centimes, 2 euros, 20 euros.
        typeCount(count, 2, "2");
        typeCount(count, 1, "1");
        typeCount(count, 0, "1");
        assertEquals(42.50, shown(count, R.id.money_count_total), 0.001);
        count.findViewById(R.id.money_count_validate).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(count.isShowing());
        // locate moves to the ESP row, so getField reads that row's count.
        ClientDataSet pays = validate.storeSession.validationPaymentTable;
        assertTrue(pays.locate(new String[]{"SVPCODETYPEPAY"}, new String[]{"ESP"}));
        assertEquals(42.50, pays.getField("SVPTOTALCOUNTING").asDouble(), 0.001);

        // The closure: the 0.20 gap confirmed, the data not sent now.
        validate.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menuStoreValidate_Valider));
        StoreClosureFromStartTest.settle(() -> StartRunner.showingDialog() != null);
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StoreClosureFromStartTest.settle(() -> StartRunner.showingDialog() != null);
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StoreClosureFromStartTest.settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Cursor counted = db.rawQuery("SELECT SVPTOTALCOUNTING FROM STOREVALIDATEPAY WHERE SVPCODETYPEPAY = 'ESP'", null);
        assertTrue(appLog(), counted.moveToFirst());
        assertEquals(42.50, counted.getDouble(0), 0.001);
        counted.close();
        // Ordered by value, each money's designation and count: one 0.50, one 2 euros and two 20
        // euros.
        Cursor money = db.rawQuery("SELECT SMODESMONEY, SMONBMONEY, SMOVALUEMONEY FROM STOREMONEY ORDER BY SMOVALUEMONEY", null);
        StringBuilder rows = new StringBuilder();
        while (money.moveToNext()) rows.append(money.getString(0)).append('=').append(money.getInt(1)).append(';');
        money.close();
        assertEquals("50 centimes=1;2 euros=1;20 euros=2;", rows.toString());
    }

    /**
     * A count that is not a whole number is refused with its message and changes nothing; closing the count puts
     * the counts typed back as they were and leaves the cash row's count.
     */
    @Test
    public void aCountThatIsNoWholeNumberIsRefusedAndClosingPutsTheCountsBack() throws Exception {
        dayOfSales(RuntimeEnvironment.getApplication());
        Act_StoreValidate validate = closeTheTill();
        OwnerScreen count = openMoneyCount(validate);
        // One 20-euro note at position 2 gives a total of 20.00.
        typeCount(count, 2, "1");
        assertEquals(20.00, shown(count, R.id.money_count_total), 0.001);
        // "1.5" is refused with a message. After dismissing it, the 50-cent record is still 0 and
        // the total is still 20.00.
        typeCount(count, 0, "1.5");
        assertTrue(String.valueOf(dialogMessage()), String.valueOf(dialogMessage()).contains("n'est pas une valeur entière correcte"));
        StartRunner.showingDialog().dismiss();
        assertEquals(0, ((CursorRecord) count.moneyTable.records.get(0)).findField("SMONBMONEY").asInt());
        assertEquals(20.00, shown(count, R.id.money_count_total), 0.001);
        // Closing without validating resets the 20-euro record to 0 and leaves the cash row's
        // count at 0.
        count.findViewById(R.id.money_count_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(count.isShowing());
        assertEquals(0, ((CursorRecord) count.moneyTable.records.get(2)).findField("SMONBMONEY").asInt());
        ClientDataSet pays = validate.storeSession.validationPaymentTable;
        assertTrue(pays.locate(new String[]{"SVPCODETYPEPAY"}, new String[]{"ESP"}));
        assertEquals(0, pays.getField("SVPTOTALCOUNTING").asDouble(), 0.001);
    }
}
