package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import unnamed.ClientDataSet;
import unnamed.StoreClosureFragment;
import unnamed.StoreOperationDialog;
import unnamed.StoreSessionDialog;

/**
 * The till's other payments and cash operations from the program's start (TillSaleFromStartTest's setup): a
 * ticket paid by cheque, cash brought in and taken out through the till's menu and counted at the closure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillOperationsFromStartTest {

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

    private static void payCode(SQLiteDatabase db, String code, String label) {
        ContentValues row = new ContentValues();
        row.put("CPACODEPARAM", code);
        row.put("CPADESIGNATION", label);
        db.insertOrThrow("PAYMENTCODE", null, row);
    }

    /**
     * Two priced articles scanned (15.50), the pad's "Règlement", the cheque picked in the payment dialog: its
     * amount is the ticket's balance, Enter records it as it is, no change is given and the ticket is settled.
     */
    @Test
    public void aTicketIsPaidByChequeForItsBalance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        payCode(db, "CHQ", "Chèque");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD")
                .putString(app.getString(R.string.fkey_defdepotcode), "MAG").commit();
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        TillSaleFromStartTest.pricedArticles(db);
        TillSaleFromStartTest.paymentPad(app);
        Act_StoreOrder till = TillSaleFromStartTest.openTill(new StartRunner(), crashes);
        till.searchView.setQuery("3760001000023", true);
        ShadowLooper.idleMainLooper();
        till.searchView.setQuery("3760001000030", true);
        ShadowLooper.idleMainLooper();
        assertEquals(15.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
        TillSaleFromStartTest.find(till.gridPad, unnamed.ConfigController.class).performClick();
        ShadowLooper.idleMainLooper();
        unnamed.PaymentDialog payment = (unnamed.PaymentDialog) StartRunner.showingDialog();
        // The cheque's row of the till's payment codes.
        ClientDataSet codes = payment.paymentRequest.paymentCodeTable;
        int chq = codes.findFirst(new String[]{"CPACODEPARAM"}, new String[]{"CHQ"});
        assertTrue(chq >= 0);
        payment.listView.getAdapter().getView(chq, null, payment.listView).findViewWithTag("ROW_CLICK").performClick();
        assertEquals("Chèque (CHQ)", payment.titleView.getText().toString());
        EditText amount = payment.findViewById(R.id.err5).findViewWithTag("PAYPAYMENTTTCCUR");
        assertEquals(15.5, Double.parseDouble(amount.getText().toString().replace(',', '.')), 0.001);
        payment.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        StartRunner.write(TillSaleFromStartTest.dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-cheque.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals(dialogMessage() + appLog(), "\nPAYCONTREPARTIE=CHQ HANDED=15.5 CHANGE=0 PAID=15.5 ",
                TillSaleFromStartTest.rows(db, "SELECT PAYCONTREPARTIE, PAYTOTALPAYMENTESP * 1.0 AS HANDED, PAYRENDUMONNAIE * 1.0 AS CHANGE,"
                        + " PAYPAYMENTTTCCUR * 1.0 AS PAID FROM PAYMENT WHERE PAYNOORDER = " + orderNo));
        // No change to give back: no dialog; the ticket is settled.
        assertNull(dialogMessage());
        assertEquals(0.0, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /** The user's rights to the till's menus, as the back office grants them (USERACCESS). */
    private static void grant(Application app, SQLiteDatabase db, unnamed.CustomerRight... rights) {
        for (unnamed.CustomerRight r : rights) {
            ContentValues right = new ContentValues();
            right.put("UANOACCESS", r.ordinal() + 1);
            right.put("UAUSER", "DUPONT");
            right.put("UAACCESS", r.key(app));
            right.put("UAALLOW", 1);
            db.insertOrThrow("USERACCESS", null, right);
        }
    }

    /** The till's options menu, as the action bar's overflow shows it, and one of its items picked. */
    private static void pickMenuItem(Act_StoreOrder till, int id) {
        Menu menu = new RoboMenu(till);
        till.onCreateOptionsMenu(menu);
        till.onPrepareOptionsMenu(menu);
        assertTrue(till.onOptionsItemSelected(menu.findItem(id)));
        ShadowLooper.idleMainLooper();
    }

    /** The cash operation's form: its amount typed, then saved. */
    private static void typeAndSave(Act_StoreOrder till, String value) {
        StoreOperationDialog dialog = till.cashDrawer;
        assertTrue(dialogMessage() + appLog(), dialog.isShowing());
        EditText amount = dialog.findViewById(R.id.store_operation_dialog_main_layout).findViewWithTag("SFOAMOUNT");
        amount.requestFocus();
        amount.setText(value);
        dialog.findViewById(R.id.store_operation_dialog_btn_save).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** What the receipt printer at 127.0.0.1 was sent, all jobs one after the other. */
    private static String printed() {
        StringBuilder printed = new StringBuilder();
        for (byte[] b : com.epson.eposprint.PrinterStandIn.sentTo("127.0.0.1")) printed.append(new String(b, java.nio.charset.StandardCharsets.ISO_8859_1));
        return printed.toString();
    }

    /**
     * From the till's menu: 50.00 brought in, then 80.00 taken out refused (the till holds only 50.00 in cash),
     * 20.00 taken out; each saved with its history row of the session and its receipt printed; the cash brought in
     * listed from the menu and its receipt printed again. Closing the till then expects 30.00 in cash.
     */
    @Test
    public void cashBroughtInAndTakenOutIsCountedAtTheClosure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_PrinterIP_Key), "127.0.0.1").commit();
        com.epson.eposprint.PrinterStandIn.reset();
        grant(app, db, unnamed.CustomerRight.Store_Menu_ApportEspece, unnamed.CustomerRight.Store_Menu_SortiEspece,
                unnamed.CustomerRight.Store_Menu_CancelApport);
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = TillSaleFromStartTest.openTill(runner, crashes);
        pickMenuItem(till, R.id.storeorder_menu_cash_in);
        typeAndSave(till, "50");
        pickMenuItem(till, R.id.storeorder_menu_cash_out);
        typeAndSave(till, "80");
        String refused = String.valueOf(dialogMessage());
        assertTrue(refused, refused.contains("80") && refused.contains("50") && refused.contains(app.getString(R.string.report_cash_outflows)));
        StartRunner.showingDialog().dismiss();
        ShadowLooper.idleMainLooper();
        typeAndSave(till, "20");
        // each receipt is printed on its own thread: wait for both (in a loaded run the first may come last)
        StartRunner.idleUntil(() -> printed().contains("Apports") && printed().contains("Sorties"), 20000);
        StartRunner.write(TillSaleFromStartTest.dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-cash-ops.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        int state = till.orderController.stateId;
        assertEquals(dialogMessage() + appLog(), "\nSFOTYPE=APP SFOAMOUNT=50 SHIIDSTATE=" + state + " \nSFOTYPE=SOR SFOAMOUNT=20 SHIIDSTATE=" + state + " ",
                TillSaleFromStartTest.rows(db, "SELECT SFOTYPE, SFOAMOUNT * 1.0 AS SFOAMOUNT, SHIIDSTATE FROM STOREFINANCIALOPE"
                        + " JOIN STOREHISTO ON SHIIDOPERATION = SFOIDFINANCIALOPE AND SHIOPERATION = 'FINOPE' ORDER BY SFOIDFINANCIALOPE"));
        String printed = printed();
        assertTrue(printed, printed.contains("Apports") && printed.contains("Sorties"));
        // The menu's list of the session's cash brought in: the row picked has its receipt printed again.
        pickMenuItem(till, R.id.storeorder_menu_cancel_cash_in);
        StoreOperationDialog list = till.cashDrawer;
        assertTrue(dialogMessage() + appLog(), list.isShowing());
        assertEquals(app.getString(R.string.MobilStore_FinancialOpe_title_APP_Cancel),
                ((android.widget.TextView) list.findViewById(R.id.tv_operation)).getText().toString());
        android.widget.ListView ops = list.findViewById(R.id.store_operation_dialog_list_view);
        assertEquals(1, ops.getAdapter().getCount());
        android.view.View row = ops.getAdapter().getView(0, null, ops);
        String amount = ((android.widget.TextView) row.findViewWithTag("SFOAMOUNT")).getText().toString();
        assertTrue(amount, amount.startsWith("50"));
        ops.performItemClick(row, 0, 0);
        StartRunner.idleUntil(() -> printed().lastIndexOf("ope APP") > printed().lastIndexOf("Sorties"), 20000);
        List<byte[]> jobs = com.epson.eposprint.PrinterStandIn.sentTo("127.0.0.1");
        String reprint = new String(jobs.get(jobs.size() - 1), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(reprint, reprint.contains("ope APP") && reprint.contains("50"));

        // Back to the till's home, "Fermer le magasin", the user's code: the validation expects the cash brought
        // in less the cash taken out.
        till.finish();
        StoreClosureFragment home = home(runner);
        home.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog session = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        session.codeInput.setText("secret");
        session.confirmButton.performClick();
        StartRunner.idleUntil(() -> String.valueOf(dialogMessage()).contains("FTP"), 20000);
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Activity screen = runner.follow(1000, 20000);
        assertTrue(String.valueOf(screen), screen instanceof Act_StoreValidate);
        Act_StoreValidate validate = (Act_StoreValidate) screen;
        StartRunner.idleUntil(() -> validate.validationHelper != null, 20000);
        ClientDataSet pays = validate.storeSession.validationPaymentTable;
        assertTrue(pays.locate(new String[]{"SVPCODETYPEPAY"}, new String[]{"ESP"}));
        assertEquals(30.0, pays.getField("SVPTOTALEXPECTING").asDouble(), 0.001);
    }

    /**
     * 24.00 counted at the opening (a 20-euro note, two 2-euro coins) and 24.00 brought in: the till holds 48.00 in
     * cash, two equal parts of the check's sum, and 48.00 taken out is saved.
     */
    @Test
    public void cashTakenOutUpToTheCountedAndBroughtInCashIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        Object[][] money = {{"B20", "20 euros", 20.0}, {"P200", "2 euros", 2.0}};
        for (Object[] m : money) {
            ContentValues row = new ContentValues();
            row.put("MONCODEMONEY", (String) m[0]);
            row.put("MONDESIGNATION", (String) m[1]);
            row.put("MONVALUE", (Double) m[2]);
            db.insertOrThrow("MONEY", null, row);
        }
        grant(app, db, unnamed.CustomerRight.Store_Menu_ApportEspece, unnamed.CustomerRight.Store_Menu_SortiEspece);
        StartRunner runner = new StartRunner();
        Act_StoreValidate opening = TillSaleFromStartTest.openingCount(runner, crashes);
        opening.validationHelper.getView(0, null, opening.listView).findViewWithTag("ESPECES").performClick();
        ShadowLooper.idleMainLooper();
        unnamed.OwnerScreen count = (unnamed.OwnerScreen) StartRunner.showingDialog();
        android.widget.ListView list = count.findViewById(R.id.money_count_list);
        ((EditText) list.getAdapter().getView(0, null, list).findViewWithTag("SMONBMONEY")).setText("2");
        ((EditText) list.getAdapter().getView(1, null, list).findViewWithTag("SMONBMONEY")).setText("1");
        ShadowLooper.idleMainLooper();
        count.findViewById(R.id.money_count_validate).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(opening).clickMenuItem(R.id.menuStoreValidate_Valider));
        ShadowLooper.idleMainLooper();
        // The gap with the last closure (nothing counted) confirmed; the till's shared operations declined.
        StartRunner.showingDialog().findViewById(android.R.id.button1).performClick();
        StartRunner.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60000);
        Activity screen = runner.follow(1000, 20000);
        assertTrue(dialogMessage() + appLog() + crashes, screen instanceof Act_StoreOrder);
        Act_StoreOrder till = (Act_StoreOrder) screen;
        StartRunner.showingDialog().findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        pickMenuItem(till, R.id.storeorder_menu_cash_in);
        typeAndSave(till, "24");
        pickMenuItem(till, R.id.storeorder_menu_cash_out);
        typeAndSave(till, "48");
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals(dialogMessage() + appLog(), "\nSFOTYPE=APP SFOAMOUNT=24 \nSFOTYPE=SOR SFOAMOUNT=48 ",
                TillSaleFromStartTest.rows(db, "SELECT SFOTYPE, SFOAMOUNT * 1.0 AS SFOAMOUNT FROM STOREFINANCIALOPE ORDER BY SFOIDFINANCIALOPE"));
    }

    /**
     * Back on the till's home with its session open and validated: "Reprendre la caisse" shows instead of the
     * validation, and with the user's code leads into the same session's till (UPDATE_STORE); no second session.
     */
    @Test
    public void theOpenSessionIsTakenUpAgainFromTheTillsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = TillSaleFromStartTest.openTill(runner, crashes);
        int state = till.orderController.stateId;
        till.finish();
        StoreClosureFragment home = home(runner);
        // The home comes back to the front.
        home.onResume();
        assertEquals(android.view.View.VISIBLE, home.reopenButton.getVisibility());
        assertEquals(android.view.View.GONE, home.validateButton.getVisibility());
        home.reopenButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog session = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        assertEquals(unnamed.StoreAction.UPDATE_STORE, session.action);
        session.codeInput.setText("secret");
        session.confirmButton.performClick();
        Activity screen = runner.follow(1000, 20000);
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertTrue(screen + " " + dialogMessage() + appLog(), screen instanceof Act_StoreOrder && screen != till);
        assertEquals(state, ((Act_StoreOrder) screen).orderController.stateId);
        assertEquals("\nN=1 ", TillSaleFromStartTest.rows(db, "SELECT COUNT(*) AS N FROM STORESTATE"));
    }

    /** A ticket of the session, as the till records it: the counter customer's order, its history row, its payment. */
    private static void paidTicket(SQLiteDatabase db, Application app, int state, int order, String code) {
        db.execSQL("INSERT INTO ORDERS (ORDNOORDER, ORDNOCUSTOMER, ORDNOSOCAUX, ORDND2TYPE, ORDTTCTOTAL) VALUES (?, 9, 3, ?, 12.0)",
                new Object[]{order, app.getString(R.string.Mode_CreateOrder_MobilStore_Ticket)});
        db.execSQL("INSERT INTO STOREHISTO (SHIIDHISTO, SHIIDSTATE, SHIOPERATION, SHIIDOPERATION, SHINOSOCAUX) VALUES (?, ?, 'ORD', ?, 3)",
                new Object[]{order, state, order});
        db.execSQL("INSERT INTO PAYMENT (PAYNUMPAYMENT, PAYNOORDER, PAYCONTREPARTIE, PAYPAYMENTTTCCUR, PAYANNULMENT) VALUES (?, ?, ?, 12.0, 0)",
                new Object[]{order + 400, order, code});
    }

    /**
     * Two tickets of the session, paid in cash and by cheque; the till's menu opens its sales history (the list's
     * payment spinner, once a payment exists), the customer field emptied, the cheque ticked in the payment spinner
     * and the search lists only the cheque's ticket.
     */
    @Test
    public void theSalesHistoryFilteredByAPaymentTypeListsOnlyTheTicketsPaidThatWay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        payCode(db, "CHQ", "Chèque");
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = TillSaleFromStartTest.openTill(runner, crashes);
        paidTicket(db, app, till.orderController.stateId, 501, "ESP");
        paidTicket(db, app, till.orderController.stateId, 502, "CHQ");
        // the sales history item starts its list, then answers false (Act_StoreOrder's fall-through)
        Menu menu = new RoboMenu(till);
        till.onCreateOptionsMenu(menu);
        till.onPrepareOptionsMenu(menu);
        till.onOptionsItemSelected(menu.findItem(R.id.storeorder_menu_sales_history));
        Activity screen = runner.follow(1000, 20000);
        unnamed.OrderFilterFragment list = (unnamed.OrderFilterFragment) ((Act_Container) screen).currentFragment;
        StartRunner.idleUntil(() -> crashes.size() > 0 || list.orderAdapter.getCount() > 0, 20000);
        assertEquals(dialogMessage() + appLog(), unnamed.OrderFilterFragment.FilterMode.SALESHISTORY, list.mode);
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        // the ticket's customer emptied: all the session's sales
        list.quantityField.setText("");
        android.widget.Spinner payments = list.paymentSpinner;
        int chq = -1;
        for (int i = 0; i < payments.getAdapter().getCount(); i++) {
            if ("Chèque".equals(payments.getAdapter().getItem(i))) chq = i;
        }
        payments.getAdapter().getDropDownView(chq, null, payments).findViewById(R.id.checkable_list_adapter_check_box).performClick();
        list.getView().findViewById(R.id.commande_filtre_valid).performClick();
        StartRunner.idleUntil(() -> list.orderAdapter.getCount() == 1, 20000);
        assertEquals(list.orderDb.filter, 1, list.orderAdapter.getCount());
        list.orderDb.dataSet.moveTo(0);
        assertEquals(502, list.orderDb.dataSet.getField("ORDNOORDER").asInt());
    }

    /** The till's home, in the home screen that the runner started. */
    private static StoreClosureFragment home(StartRunner runner) {
        for (Activity a : runner.shown) {
            if (a instanceof ActWelcome) return (StoreClosureFragment) ((ActWelcome) a).currentFragment();
        }
        throw new AssertionError(runner.shown);
    }
}
