package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.alnolix.pclservice.PclService;

import fr.fendato.android.StartRunner;
import fr.fendato.android.tpe.core.concert.ConcertTerminal;
import unnamed.ClientDataSet;
import unnamed.PaymentDialog;

/**
 * A ticket paid by card from the program's start (TillSaleFromStartTest's setup): the till's payment terminal is set
 * on the settings screen after the login, a Concert terminal on the network (its stand-in on 127.0.0.1) or a PCL
 * terminal over Bluetooth (the PCL service's stand-in), each with a card that authorises a debit up to its limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = TillRulesTest.ManagedDialogs.class)
public class TillCardPaymentFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private ConcertTerminal terminal;
    /** The terminal as the settings screen sets it: its type, connection and address. */
    private int type = R.string.pref_MyTpe_Type_Concert, connection = R.string.pref_blue_entry_none;
    private String address = "127.0.0.1";
    /** The pottery returned (its line given -1 in its dialog): the ticket's balance is a refund of 8.50. */
    private boolean returned;
    /** The card code's payment ceiling (the society's country and abroad), none when null. */
    private String ceiling;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void stop() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        if (terminal != null) terminal.close();
    }

    /** The Concert terminal at the settings' address, its card's limit in cents. */
    private void terminal(long limit) throws Exception {
        terminal = new ConcertTerminal(address, limit);
    }

    /** The PCL service as the system runs it for the app: bound, it hands its binder to the PCL protocol. */
    static PclService pclTerminal(Application app) {
        PclService service = Robolectric.setupService(PclService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PclService.class), service.onBind(null));
        return service;
    }

    /**
     * The shop's card payment code CB in the till's list, two priced articles, the login, the terminal set on the
     * settings screen, the till: the two articles (15.50) scanned, the pad's "Règlement", CB picked, the amount
     * typed unless null (the ticket's balance stands), Enter.
     */
    private Act_StoreOrder submitCard(String amount) throws Exception {
        return submitCard(new StartRunner(), amount, ceiling, type, connection, address, returned, crashes);
    }

    /** The same with the settings' terminal given (its type's and connection's string ids), the runner that follows the screens. */
    static Act_StoreOrder submitCard(StartRunner runner, String amount, String ceiling, int type, int connection, String address,
            boolean returned, List<Throwable> crashes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        ContentValues card = new ContentValues();
        card.put("CPACODEPARAM", "CB");
        card.put("CPADESIGNATION", "Carte bancaire");
        card.put("CPACEILLINGSOCCOUNTRY", ceiling);
        card.put("CPACEILLINGFOREIGN", ceiling);
        db.insertOrThrow("PAYMENTCODE", null, card);
        db.execSQL("UPDATE PARAMMOBILSTORE SET MSTLISTPAYMENT = 'ESP;CB'");
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD")
                .putString(app.getString(R.string.fkey_defdepotcode), "MAG")
                .commit();
        TillSaleFromStartTest.pricedArticles(db);
        TillSaleFromStartTest.paymentPad(app);
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        Act_Parameters settings = Robolectric.buildActivity(Act_Parameters.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ParametersFromStartTest.chooseTerminal(settings, type, connection, address);
        settings.finish();
        Act_StoreOrder till = TillSaleFromStartTest.validateOpening(runner, TillSaleFromStartTest.openingCount(runner, welcome, crashes), crashes);
        till.searchView.setQuery("3760001000023", true);
        ShadowLooper.idleMainLooper();
        till.searchView.setQuery("3760001000030", true);
        ShadowLooper.idleMainLooper();
        if (returned) {
            int row = 0;
            while (!((android.widget.TextView) till.cartAdapter.getView(row, null, till.orderListView).findViewWithTag("ODLARTDESIGN"))
                    .getText().toString().startsWith("POTERIE")) row++;
            till.cartAdapter.getView(row, null, till.orderListView).findViewWithTag("ROW_CLICK").performClick();
            ShadowLooper.idleMainLooper();
            unnamed.OrderLineDialog line = (unnamed.OrderLineDialog) StartRunner.showingDialog();
            line.qtyUnit.setText("-1");
            line.validateButton.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(returned ? -8.5 : 15.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
        submitCardPayment(till, amount);
        return till;
    }

    /** The till's payment dialog opened, the card code chosen, the amount (null: the balance) entered. */
    static void submitCardPayment(Act_StoreOrder till, String amount) {
        TillSaleFromStartTest.find(till.gridPad, unnamed.ConfigController.class).performClick();
        ShadowLooper.idleMainLooper();
        PaymentDialog payment = (PaymentDialog) StartRunner.showingDialog();
        ClientDataSet codes = payment.paymentRequest.paymentCodeTable;
        int cb = codes.findFirst(new String[]{"CPACODEPARAM"}, new String[]{"CB"});
        assertTrue(cb >= 0);
        payment.listView.getAdapter().getView(cb, null, payment.listView).findViewWithTag("ROW_CLICK").performClick();
        if (amount != null) ((android.widget.EditText) payment.findViewById(R.id.err5).findViewWithTag("PAYPAYMENTTTCCUR")).setText(amount);
        payment.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    /** The card payment of the ticket's balance sent to the terminal: the progress dialog shows until it answers. */
    private Act_StoreOrder payByCard() throws Exception {
        Act_StoreOrder till = submitCard(null);
        assertTrue(dialogMessage() + appLog(), till.progressDialog != null);
        StartRunner.idleUntil(() -> !till.progressDialog.isShowing(), 20000);
        StartRunner.write(TillSaleFromStartTest.dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-card.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        return till;
    }

    /** The terminal set as a PCL one over Bluetooth, its service bound as the system does it. */
    private PclService pcl() {
        type = R.string.pref_entry_cb_interpam_tpe;
        connection = R.string.pref_MyTpe_Connection_Bluetooth;
        address = null;
        return pclTerminal(RuntimeEnvironment.getApplication());
    }

    /** The Concert request: till 01, the amount in cents, a debit, euros. */
    private void assertConcertRequest() {
        assertEquals(dialogMessage() + appLog(), List.of("CZ0040300CA00201CB0041550CD0010CE003978"), terminal.getRequests());
    }

    /** The terminal authorises the debit of 15.50, under its card's limit: the payment is saved confirmed, the ticket settled. */
    @Test
    public void aTicketIsPaidByCardThroughTheNetworkTerminal() throws Exception {
        terminal(100000);
        Act_StoreOrder till = payByCard();
        assertConcertRequest();
        assertPaid(till);
    }

    /** A returned ticket refunded by card: the Concert request is a credit (CD 1) of 8.50; accepted, the refund is saved. */
    @Test
    public void aReturnedTicketIsRefundedByCardThroughTheNetworkTerminal() throws Exception {
        terminal(100000);
        returned = true;
        Act_StoreOrder till = payByCard();
        assertEquals(dialogMessage() + appLog(), List.of("CZ0040300CA00201CB003850CD0011CE003978"), terminal.getRequests());
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals(dialogMessage() + appLog(), "\nPAYCONTREPARTIE=CB PAID=-8.5 PAYSTATE=1 ", TillSaleFromStartTest.rows(unnamed.DatabaseProvider.getDatabase(till),
                "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR * 1.0 AS PAID, PAYSTATE FROM PAYMENT WHERE PAYNOORDER = " + orderNo));
        assertEquals(0.0, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /** The PCL terminal authorises the debit of 15.50 (up to its card's limit): paid as through a Concert one. */
    @Test
    public void aTicketIsPaidByCardThroughThePclTerminal() throws Exception {
        PclService pcl = pcl();
        Act_StoreOrder till = payByCard();
        assertTrue(pcl.getRequests().toString(), pcl.getRequests().contains("doTransaction OPERATION_DEBIT 1550 978"));
        assertPaid(till);
    }

    /** The PCL terminal refuses a debit above its card's limit (10.00): the amount stays due, as a Concert refusal. */
    @Test
    public void aPaymentAboveThePclCardsLimitIsRefused() throws Exception {
        pcl().limit = 1000;
        assertRefusedLeavesTheAmountDue(payByCard(), "PCL transaction refused");
    }

    /** The card payment saved confirmed (PAYSTATE 1), no dialog left, the ticket settled, nothing pending. */
    private static void assertPaid(Act_StoreOrder till) {
        SQLiteDatabase db = unnamed.DatabaseProvider.getDatabase(till);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals(dialogMessage() + appLog(), "\nPAYCONTREPARTIE=CB PAID=15.5 PAYSTATE=1 ",
                TillSaleFromStartTest.rows(db, "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR * 1.0 AS PAID, PAYSTATE FROM PAYMENT WHERE PAYNOORDER = " + orderNo));
        assertNull(dialogMessage());
        assertEquals(0.0, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
        assertNull(unnamed.OrderChecks.pendingAmount(till, Integer.parseInt(orderNo)));
    }

    /**
     * The terminal refuses a debit above its card's limit (10.00): the till shows its answer as the terminal's error
     * and asks whether to validate it all the same; "no" leaves no payment and the whole amount due.
     */
    @Test
    public void aRefusedCardPaymentLeavesTheAmountDue() throws Exception {
        terminal(1000);
        Act_StoreOrder till = payByCard();
        assertConcertRequest();
        assertRefusedLeavesTheAmountDue(till, till.getString(R.string.err_server_error, ""));
    }

    /** The till asks whether to validate the refused payment all the same (the terminal's reason shown): "no". */
    private static void assertRefusedLeavesTheAmountDue(Act_StoreOrder till, String reason) {
        String question = String.valueOf(dialogMessage());
        assertTrue(question, question.contains("n'a pas pu être vérifié") && question.contains(reason));
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        SQLiteDatabase db = unnamed.DatabaseProvider.getDatabase(till);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals("", TillSaleFromStartTest.rows(db, "SELECT * FROM PAYMENT WHERE PAYNOORDER = " + orderNo));
        assertEquals(15.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /** An amount above the ticket's balance is refused by the ticket's rules before the terminal: no request, nothing paid. */
    @Test
    public void aCardAmountAboveTheBalanceIsRefusedBeforeTheTerminal() throws Exception {
        terminal(100000);
        Act_StoreOrder till = submitCard("20");
        // The ticket's error shows its message (read by number, pinned at its id).
        assertEquals(till.getString(R.string.msg_payment_amount_above_balance), dialogMessage());
        assertNull(till.progressDialog);
        assertEquals(List.of(), terminal.getRequests());
        SQLiteDatabase db = unnamed.DatabaseProvider.getDatabase(till);
        assertEquals("", TillSaleFromStartTest.rows(db, "SELECT * FROM PAYMENT"));
        assertEquals(15.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /** A card payment above the card code's ceiling is refused with the ceiling's message: no request, nothing paid. */
    @Test
    public void aCardPaymentAboveItsCodesCeilingIsRefusedWithItsMessage() throws Exception {
        terminal(100000);
        ceiling = "10";
        Act_StoreOrder till = submitCard(null);
        assertEquals(till.getString(R.string.msg_payment_above_ceiling, "15.5", "10"), dialogMessage());
        assertNull(till.progressDialog);
        assertEquals(List.of(), terminal.getRequests());
        assertEquals("", TillSaleFromStartTest.rows(unnamed.DatabaseProvider.getDatabase(till), "SELECT * FROM PAYMENT"));
    }
}
