package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import unnamed.ClientDataSet;
import unnamed.PaymentDialog;

/**
 * A ticket paid by card from the program's start (TillSaleFromStartTest's setup): the till's payment terminal is a
 * Concert terminal on the network (the settings' terminal type, connection and address), here a plain socket on
 * 127.0.0.1 at the protocol's port that reads the payment request and gives the answer the test decides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillCardPaymentFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private ServerSocket terminal;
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

    /**
     * The terminal on 127.0.0.1:5000: each connection's request line is recorded and answered with the given tags,
     * then closed (the app reads the answer to its end); a connection that sends nothing is the app's state probe.
     */
    private void terminal(String answer) throws Exception {
        terminal = new ServerSocket(5000, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!terminal.isClosed()) {
                try (Socket s = terminal.accept()) {
                    String request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1)).readLine();
                    if (request == null) continue;
                    requests.add(request);
                    OutputStream out = s.getOutputStream();
                    out.write((answer + "\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                } catch (Exception closed) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * The shop's card payment code CB in the till's list, the settings' Concert terminal on the network at
     * 127.0.0.1, two priced articles (15.50) scanned, the pad's "Règlement", CB picked, the amount typed unless
     * null (the ticket's balance stands), Enter.
     */
    private Act_StoreOrder submitCard(String amount) throws Exception {
        return submitCard(new StartRunner(), amount, ceiling, R.string.pref_MyTpe_Type_Concert, crashes);
    }

    /** The same with the settings' terminal type given (its value's string id), the runner that follows the screens. */
    static Act_StoreOrder submitCard(StartRunner runner, String amount, String ceiling, int terminalType, List<Throwable> crashes) throws Exception {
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
        // The terminal settings as the settings screen stores them (its type, connection and address, and the
        // terminal's JSON that the address and connection changes write).
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD")
                .putString(app.getString(R.string.fkey_defdepotcode), "MAG")
                .putString(app.getString(R.string.pref_MyTpe_Type_Key), app.getString(terminalType))
                .putString(app.getString(R.string.pref_MyTpe_Connection_Key), app.getString(R.string.pref_MyTpe_Connection_Network))
                .putString(app.getString(R.string.pref_MyTpe_Address_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_MyTpe_Config_Key),
                        "{\"address\":\"127.0.0.1\",\"name\":\"Caisse 1\",\"connectionType\":\"NETWORK\",\"tpeType\":\"CONCERT\"}")
                .commit();
        TillSaleFromStartTest.pricedArticles(db);
        TillSaleFromStartTest.paymentPad(app);
        Act_StoreOrder till = TillSaleFromStartTest.openTill(runner, crashes);
        till.searchView.setQuery("3760001000023", true);
        ShadowLooper.idleMainLooper();
        till.searchView.setQuery("3760001000030", true);
        ShadowLooper.idleMainLooper();
        assertEquals(15.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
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
        return till;
    }

    /** The card payment of the ticket's balance sent to the terminal: the progress dialog shows until it answers. */
    private Act_StoreOrder payByCard() throws Exception {
        Act_StoreOrder till = submitCard(null);
        assertTrue(dialogMessage() + appLog(), till.progressDialog != null);
        StartRunner.idleUntil(() -> !till.progressDialog.isShowing(), 20000);
        StartRunner.write(TillSaleFromStartTest.dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-card.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        // The Concert request: till 01, the amount in cents, euros.
        assertEquals(dialogMessage() + appLog(), List.of("CZ0040300CA00201CB0041550CD0010CE003978"), requests);
        return till;
    }

    /** The terminal accepts (AE 10): the card payment is saved confirmed (PAYSTATE 1), the ticket settled. */
    @Test
    public void aTicketIsPaidByCardThroughTheNetworkTerminal() throws Exception {
        terminal("CA00201AE00210CB0041550");
        Act_StoreOrder till = payByCard();
        SQLiteDatabase db = unnamed.DatabaseProvider.getDatabase(till);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals(dialogMessage() + appLog(), "\nPAYCONTREPARTIE=CB PAID=15.5 PAYSTATE=1 ",
                TillSaleFromStartTest.rows(db, "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR * 1.0 AS PAID, PAYSTATE FROM PAYMENT WHERE PAYNOORDER = " + orderNo));
        assertNull(dialogMessage());
        assertEquals(0.0, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
        assertNull(unnamed.OrderChecks.pendingAmount(till, Integer.parseInt(orderNo)));
    }

    /**
     * The terminal refuses (AE other than 10, as for a card refused or a payment cancelled on the terminal): the
     * till asks whether to validate it all the same; "no" leaves no payment and the whole amount due.
     */
    @Test
    public void aRefusedCardPaymentLeavesTheAmountDue() throws Exception {
        terminal("CA00201AE00201CB0041550");
        Act_StoreOrder till = payByCard();
        String question = String.valueOf(dialogMessage());
        assertTrue(question, question.contains("n'a pas pu être vérifié") && question.contains("AE00201"));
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
        terminal("CA00201AE00210CB0042000");
        Act_StoreOrder till = submitCard("20");
        // The ticket's error shows its message (read by number, pinned at its id).
        assertEquals(till.getString(R.string.msg_payment_amount_above_balance), dialogMessage());
        assertNull(till.progressDialog);
        assertEquals(List.of(), requests);
        SQLiteDatabase db = unnamed.DatabaseProvider.getDatabase(till);
        assertEquals("", TillSaleFromStartTest.rows(db, "SELECT * FROM PAYMENT"));
        assertEquals(15.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /** A card payment above the card code's ceiling is refused with the ceiling's message: no request, nothing paid. */
    @Test
    public void aCardPaymentAboveItsCodesCeilingIsRefusedWithItsMessage() throws Exception {
        terminal("CA00201AE00210CB0041550");
        ceiling = "10";
        Act_StoreOrder till = submitCard(null);
        assertEquals(till.getString(R.string.msg_payment_above_ceiling, "15.5", "10"), dialogMessage());
        assertNull(till.progressDialog);
        assertEquals(List.of(), requests);
        assertEquals("", TillSaleFromStartTest.rows(unnamed.DatabaseProvider.getDatabase(till), "SELECT * FROM PAYMENT"));
    }
}
