package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import com.adyen.library.real.LibraryReal;
import com.adyen.standin.CardTerminal;
import com.adyen.standin.PaymentGateway;
import com.datecs.audioreader.AudioReader;
import com.fenvevo.merchant.jsonRpcUtilities.JsonRpcServerStandIn;
import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.fenvevo.merchant.ui.Fragments.MiuraConnectionSuccessFragment;
import com.fenvevo.merchant.ui.Fragments.ReceiptFragment;
import com.fenvevo.merchant.ui.Fragments.TxFailedFragment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;

/**
 * A ticket paid by card through the card-reader SDK from the program's start (TillCardPaymentFromStartTest's
 * setup, the settings' terminal type the SDK's): the SDK's login and checkout go to its server, its stand-in
 * JsonRpcServerStandIn at the SDK's URL setting; the card reader is
 * the audio reader's stand-in, plugged into the tablet's jack, a card inserted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillSdkCardPaymentFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private JsonRpcServerStandIn server;
    private PaymentGateway gateway;
    /** The limit of the card, in cents (the ticket is 15.50). */
    private long cardLimit = 10000;
    /** The merchant's Adyen credentials the login answers with (a merchant of the Adyen card terminal), or none. */
    private JSONObject adyen;
    /** The merchant's checkout preference: the chip reader's, or the Adyen terminal's ("miura-adyen"). */
    private JSONObject preference;

    @Before
    public void freshProcess() throws Exception {
        handler = StartRunner.freshProcess();
        preference = new JSONObject().put("id", 1);
    }

    /**
     * The SDK's server for the merchant M1 in France, in euros, with its checkout preference, the Adyen credentials if
     * any, and the card's limit, started at the SDK's URL setting.
     */
    private void startServer() throws Exception {
        server = new JsonRpcServerStandIn("M1", "FR", "EUR", preference, adyen, cardLimit);
        server.start(RuntimeEnvironment.getApplication().getString(R.string.url_production_api));
    }

    @After
    public void stop() throws Exception {
        // The reader goes within this test: the events it still posts (its error as it goes) are handled on this
        // test's looper, not on the next test's start, where the reader's controller is no longer on the bus.
        com.fenvevo.merchant.cardreader.ReaderLibManager.destroy();
        AudioReader.cardMissingWaits = 0;
        try {
            StartRunner.idleUntil(() -> false, 500);
        } catch (RuntimeException late) {
            // the test is over: a late event of its reader may fail
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        if (server != null) server.stop();
        if (gateway != null) gateway.stop();
    }

    /**
     * The reader in the jack; the payment below with the SDK's card screen's "read card". The server got the
     * merchant's sign-in, the checkout of the amount and the reader's answers, the reader the gateway's command.
     */
    private Act_StoreOrder payBySdk() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        Act_StoreOrder till = pay(TillSdkCardPaymentFromStartTest::readCard);
        String methods = server.calls.stream().map(c -> c.substring(0, c.indexOf(' '))).toList().toString();
        assertEquals(String.join("\n", server.calls), "[login, checkout_flow, checkout, start_emv, reader_responses, reader_responses]", methods);
        assertTrue(server.calls.get(2), server.calls.get(2).contains("\"amount\":15.5") && server.calls.get(2).contains("\"currency\":\"EUR\""));
        assertTrue(AudioReader.sentCommands().toString(), AudioReader.sentCommands().contains("processMessage gK6AAA=="));
        assertTrue(server.calls.get(5), server.calls.get(5).contains("\"reader_responses\":[\"gK6AAJAA\"]"));
        return till;
    }

    /**
     * The society's SumUp key, the tablet's position, the SDK's server; the till's card payment of the ticket's 15.50
     * with the SDK's terminal type; the reader's steps; back from the result screen. The payment's progress dialog
     * is gone.
     */
    private Act_StoreOrder pay(Step reader) throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        ContentValues key = new ContentValues();
        key.put("SOCPARAM", "ND2AccesKeySumUp");
        key.put("SOCVALUE", "AFF-1");
        unnamed.DatabaseProvider.getDatabase(app).insertOrThrow("PARAMSOC", null, key);
        LocationManager gps = (LocationManager) app.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.47);
        here.setLongitude(-0.55);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(gps).simulateLocation(here);
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = TillCardPaymentFromStartTest.submitCard(runner, null, null, R.string.pref_MyTpe_Type_SumUp,
                R.string.pref_blue_entry_none, null, false, crashes);
        try {
            reader.run(runner);
            followUntil(runner, () -> {
                Object shown = ((androidx.fragment.app.FragmentActivity) runner.current()).getSupportFragmentManager().findFragmentByTag("checkout");
                return shown instanceof ReceiptFragment || shown instanceof TxFailedFragment;
            });
            runner.current().onBackPressed();
            followUntil(runner, () -> !till.progressDialog.isShowing());
        } finally {
            StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog() + "\n" + String.join("\n", server.calls) + "\n" + String.join("\n", server.logs), new File("target/till-sdk.txt"));
        }
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertFalse(till.progressDialog.isShowing());
        return till;
    }

    /**
     * A merchant of the Adyen terminal (its credentials, the "miura-adyen" checkout preference), the terminal in reach
     * but not yet bonded: the payment below, on the SDK's Adyen screen. The server got the merchant's sign-in, the checkout of the
     * amount on the gateway, its start for the terminal and the terminal's result.
     */
    private Act_StoreOrder payByAdyen() throws Exception {
        adyenMerchant();
        preference = new JSONObject().put("id", 2).put("keywords", new org.json.JSONArray().put("miura-adyen"));
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(device).setName("adyen-010-401234567");
        Shadows.shadowOf(device).setCreatedBond(true);
        TerminalLink.terminal = new CardTerminal("401234567", true);
        TerminalLink.terminal.cardLimit = cardLimit;
        // The tablet's Bluetooth: once the SDK's setup scans, the terminal is found and, asked, bonds.
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        Thread radio = new Thread(() -> {
            while (!adapter.isDiscovering()) Thread.yield();
            main.post(() -> {
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
                main.post(() -> {
                    Shadows.shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
                    Shadows.shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(device));
                    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
                });
            });
        });
        radio.setDaemon(true);
        radio.start();
        Act_StoreOrder till = pay(runner -> {
            // No terminal yet: the SDK's setup finds it, has it boarded on the gateway, and "next" goes back to the payment.
            followUntil(runner, () -> shown(runner, com.fenvevo.merchant.R.id.fragment_container) instanceof MiuraConnectionSuccessFragment);
            // The payment screen's endless animations would keep the looper drawing, each frame a step of the clock:
            // frames are drawn only as time passes.
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            ((android.view.ViewGroup) runner.current().findViewById(com.fenvevo.merchant.R.id.container_buttons)).getChildAt(0).performClick();
        });
        String methods = server.calls.stream().map(c -> c.substring(0, c.indexOf(' '))).limit(5).toList().toString();
        assertEquals(String.join("\n", server.calls), "[login, checkout_flow, checkout, start_adyen_checkout, adyen_response]", methods);
        assertTrue(server.calls.get(2), server.calls.get(2).contains("/api/checkout/v0 ") && server.calls.get(2).contains("\"amount\":15.5"));
        assertTrue(server.calls.get(3), server.calls.get(3).contains("/api/payment/miura-adyen/v0 "));
        return till;
    }

    /** The merchant's Adyen credentials, the login's answer, and the gateway's stand-in holding that merchant. */
    private void adyenMerchant() throws Exception {
        adyen = new JSONObject().put("merchant_code", "MA1").put("user", "ws_1").put("password", "pw");
        gateway = PaymentGateway.start();
        gateway.addMerchant("MA1", "ws_1", "pw");
    }

    /** The tablet's Bluetooth: each RFCOMM connection the app opens is a fresh socket to the terminal. */
    @org.robolectric.annotation.Implements(BluetoothDevice.class)
    public static class TerminalLink extends org.robolectric.shadows.ShadowBluetoothDevice {
        static CardTerminal terminal;

        @org.robolectric.annotation.Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(java.util.UUID uuid) {
            BluetoothSocket socket = org.robolectric.shadow.api.Shadow.newInstanceOf(BluetoothSocket.class);
            terminal.attach(Shadows.shadowOf(socket).getOutputStreamSink(), Shadows.shadowOf(socket).getInputStreamFeeder());
            return socket;
        }
    }

    /** What the user and the devices do on the SDK's screens once the payment is submitted. */
    private interface Step {
        void run(StartRunner runner) throws Exception;
    }

    /** The fragment the current activity shows in its container. */
    private static Object shown(StartRunner runner, int container) {
        return ((androidx.fragment.app.FragmentActivity) runner.current()).getSupportFragmentManager().findFragmentById(container);
    }

    /** Follows the screens the SDK opens until the condition holds (the server and the reader answer on their threads). */
    private static void followUntil(StartRunner runner, java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            runner.follow(200, 1000);
            // frames paused: time passes as the test waits
            if (org.robolectric.shadows.ShadowChoreographer.isPaused()) ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The issuer accepts: the card payment is saved confirmed (PAYSTATE 1), the ticket settled. */
    @Test
    public void aTicketIsPaidByCardThroughTheSdk() throws Exception {
        assertPaid(payBySdk());
    }

    /**
     * The card goes in after the reader found none twice: each "no card" answer has the reader wait for the card
     * once more (three waits in all), and the payment goes on as with the card in.
     */
    @Test
    public void aCardInsertedLateIsWaitedForOnceAfterEachNoCard() throws Exception {
        AudioReader.cardMissingWaits = 2;
        int before = AudioReader.sentCommands().size();
        assertPaid(payBySdk());
        List<String> sent = new java.util.ArrayList<>(AudioReader.sentCommands());
        sent = sent.subList(before, sent.size());
        assertEquals(sent.toString(), 3, java.util.Collections.frequency(sent, "waitForCardAndEMVReset"));
    }

    /**
     * A payment the user cancels on the SDK's card screen (back, then "yes"), then one that the server stops at the start
     * of its card exchange: the second is shown as a failed payment, not as the first one's cancellation.
     */
    @Test
    public void aPaymentTheServerStopsAfterACancelledOneShowsAFailure() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        StartRunner[] sdk = new StartRunner[1];
        Act_StoreOrder till = pay(runner -> {
            sdk[0] = runner;
            readCard(runner);
            runner.current().onBackPressed();
            ShadowLooper.idleMainLooper();
            ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(c -> c.startsWith("cancel ")));
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        server.stopAtStart = true;
        StartRunner runner = sdk[0];
        TillCardPaymentFromStartTest.submitCardPayment(till, null);
        readCard(runner);
        followUntil(runner, () -> ((androidx.fragment.app.FragmentActivity) runner.current()).getSupportFragmentManager().findFragmentByTag("checkout") instanceof TxFailedFragment);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.fenvevo.merchant.R.string.L10N_Payment_Failure), String.valueOf(runner.current().getTitle()));
    }

    /** The SDK's card screen's "read card", once it is shown. */
    private static void readCard(StartRunner runner) throws Exception {
        followUntil(runner, () -> {
            android.view.View read = runner.current().findViewById(com.fenvevo.merchant.R.id.read_card_btn);
            return read != null && read.isShown() && read.isEnabled();
        });
        runner.current().findViewById(com.fenvevo.merchant.R.id.read_card_btn).performClick();
    }

    /** The card payment saved confirmed (PAYSTATE 1), the ticket settled. */
    private static void assertPaid(Act_StoreOrder till) {
        SQLiteDatabase db = unnamed.DatabaseProvider.getDatabase(till);
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals(dialogMessage() + appLog(), "\nPAYCONTREPARTIE=CB PAID=15.5 PAYSTATE=1 ",
                TillSaleFromStartTest.rows(db, "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR * 1.0 AS PAID, PAYSTATE FROM PAYMENT WHERE PAYNOORDER = " + orderNo));
        assertEquals(0.0, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /** The issuer refuses above the card's limit (10.00): the till asks whether to validate it all the same; "no" leaves no payment, the amount due. */
    @Test
    public void aRefusedCardLeavesTheAmountDue() throws Exception {
        cardLimit = 1000;
        assertRefusedLeavesTheAmountDue(payBySdk());
    }

    private static void assertRefusedLeavesTheAmountDue(Act_StoreOrder till) {
        String question = String.valueOf(dialogMessage());
        assertTrue(question, question.contains("n'a pas pu être vérifié") && question.contains("Transaction failed."));
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals("", TillSaleFromStartTest.rows(unnamed.DatabaseProvider.getDatabase(till), "SELECT * FROM PAYMENT WHERE PAYNOORDER = " + orderNo));
        assertEquals(15.5, till.orderController.order.getField("ORDBALANCE").asDouble(), 0.001);
    }

    /**
     * A merchant of the Adyen card terminal: the login registers the terminal library (the app's name, the
     * environment's live server stored) and the merchant on the terminal gateway, and the payment goes on.
     */
    @Test
    public void anAdyenMerchantRegistersTheTerminalLibrary() throws Exception {
        adyenMerchant();
        payBySdk();
        LibraryReal lib = LibraryReal.getLib();
        assertEquals("AdyenClient", lib.getAppName());
        assertEquals("LIVE", RuntimeEnvironment.getApplication().getSharedPreferences("wizard", 0).getString("servermode", null));
        assertTrue(lib.isAppRegistered());
        assertEquals(String.valueOf(server.logs), 0, server.logs.size());
    }

    /** The Adyen terminal approves the payment of 15.50 (up to its card's limit): paid as through the chip reader. */
    @Test
    @Config(shadows = TerminalLink.class)
    public void aTicketIsPaidThroughTheAdyenTerminal() throws Exception {
        Act_StoreOrder till = payByAdyen();
        assertPaid(till);
    }

    /** The Adyen terminal refuses a payment above its card's limit (10.00): the amount stays due, as a refused card. */
    @Test
    @Config(shadows = TerminalLink.class)
    public void aPaymentAboveTheAdyenCardsLimitIsRefused() throws Exception {
        cardLimit = 1000;
        assertRefusedLeavesTheAmountDue(payByAdyen());
    }

    /** The settings' terminal logout signs the merchant out of the SDK: its server is told, the next payment signs in again. */
    @Test
    public void theSettingsLogoutSignsTheMerchantOut() throws Exception {
        payBySdk();
        assertTrue(SumUpAPI.isLoggedIn());
        Application app = RuntimeEnvironment.getApplication();
        Act_Parameters settings = Robolectric.buildActivity(Act_Parameters.class, new Intent(app, Act_Parameters.class)).setup().get();
        android.preference.Preference logout = settings.findPreference(app.getString(R.string.key_logout_remote));
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        StartRunner.idleUntil(() -> server.calls.size() > 6, 10000);
        assertFalse(SumUpAPI.isLoggedIn());
        assertTrue(server.calls.get(server.calls.size() - 1), server.calls.get(server.calls.size() - 1).startsWith("logout /api/0.1/auth"));
    }
}
