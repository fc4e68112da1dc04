package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import com.adyen.library.real.LibraryReal;
import com.datecs.audioreader.AudioReader;
import com.fenvevo.merchant.jsonRpcUtilities.JsonRpcServerStandIn;
import com.fenvevo.merchant.reader.api.SumUpAPI;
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
    /** The limit of the card, in cents (the ticket is 15.50). */
    private long cardLimit = 10000;
    /** The merchant's Adyen credentials the login answers with (a merchant of the Adyen card terminal), or none. */
    private JSONObject adyen;

    @Before
    public void freshProcess() throws Exception {
        handler = StartRunner.freshProcess();
    }

    /**
     * The SDK's server for a chip reader's merchant M1 in France, in euros, with the Adyen credentials if any, and
     * the card's limit, started at the SDK's URL setting.
     */
    private void startServer() throws Exception {
        server = new JsonRpcServerStandIn("M1", "FR", "EUR", new JSONObject().put("id", 1), adyen, cardLimit) {
            @Override
            protected JSONObject answer(String method, JSONObject params) throws Exception {
                if ("login".equals(method) && adyen != null) {
                    // The tablet's network goes once the merchant is signed in: the terminal library has none.
                    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
                }
                return super.answer(method, params);
            }
        };
        server.start(RuntimeEnvironment.getApplication().getString(R.string.url_production_api));
    }

    @After
    public void stop() throws Exception {
        // The reader goes within this test: the events it still posts (its error as it goes) are handled on this
        // test's looper, not on the next test's start, where the reader's controller is no longer on the bus.
        com.fenvevo.merchant.cardreader.ReaderLibManager.destroy();
        try {
            StartRunner.idleUntil(() -> false, 500);
        } catch (RuntimeException late) {
            // the test is over: a late event of its reader may fail
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        if (server != null) server.stop();
    }

    /**
     * The society's SumUp key, the tablet's position, the reader in the jack; the till's card payment of the
     * ticket's 15.50 with the SDK's terminal type; the SDK's card screen's "read card"; back from the result
     * screen. The payment's progress dialog is gone; the server got the merchant's sign-in, the checkout of
     * the amount and the reader's answers, the reader the gateway's command.
     */
    private Act_StoreOrder payBySdk() throws Exception {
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
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = TillCardPaymentFromStartTest.submitCard(runner, null, null, R.string.pref_MyTpe_Type_SumUp,
                R.string.pref_blue_entry_none, null, false, crashes);
        try {
            followUntil(runner, () -> {
                android.view.View read = runner.current().findViewById(com.fenvevo.merchant.R.id.read_card_btn);
                return read != null && read.isShown() && read.isEnabled();
            });
            runner.current().findViewById(com.fenvevo.merchant.R.id.read_card_btn).performClick();
            followUntil(runner, () -> {
                Object shown = ((androidx.fragment.app.FragmentActivity) runner.current()).getSupportFragmentManager().findFragmentByTag("checkout");
                return shown instanceof ReceiptFragment || shown instanceof TxFailedFragment;
            });
            runner.current().onBackPressed();
            followUntil(runner, () -> !till.progressDialog.isShowing());
        } finally {
            StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog() + "\n" + String.join("\n", server.calls), new File("target/till-sdk.txt"));
        }
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertFalse(till.progressDialog.isShowing());
        String methods = server.calls.stream().map(c -> c.substring(0, c.indexOf(' '))).toList().toString();
        assertEquals(String.join("\n", server.calls), "[login, checkout_flow, checkout, start_emv, reader_responses, reader_responses]", methods);
        assertTrue(server.calls.get(2), server.calls.get(2).contains("\"amount\":15.5") && server.calls.get(2).contains("\"currency\":\"EUR\""));
        assertTrue(AudioReader.sentCommands().toString(), AudioReader.sentCommands().contains("processMessage gK6AAA=="));
        assertTrue(server.calls.get(5), server.calls.get(5).contains("\"reader_responses\":[\"gK6AAJAA\"]"));
        return till;
    }

    /** Follows the screens the SDK opens until the condition holds (the server and the reader answer on their threads). */
    private static void followUntil(StartRunner runner, java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) runner.follow(200, 1000);
    }

    /** The issuer accepts: the card payment is saved confirmed (PAYSTATE 1), the ticket settled. */
    @Test
    public void aTicketIsPaidByCardThroughTheSdk() throws Exception {
        Act_StoreOrder till = payBySdk();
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
        Act_StoreOrder till = payBySdk();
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
     * environment's live server stored); its registration of the merchant finds no network (the terminal
     * gateway has no server here), the SDK's server is told, and the payment goes on.
     */
    @Test
    public void anAdyenMerchantRegistersTheTerminalLibrary() throws Exception {
        adyen = new JSONObject().put("merchant_code", "MA1").put("user", "ws_1").put("password", "pw");
        payBySdk();
        LibraryReal lib = LibraryReal.getLib();
        assertEquals("AdyenClient", lib.getAppName());
        assertEquals("LIVE", RuntimeEnvironment.getApplication().getSharedPreferences("wizard", 0).getString("servermode", null));
        assertFalse(lib.isAppRegistered());
        assertEquals(1, server.logs.size());
        assertTrue(server.logs.get(0), server.logs.get(0).contains("loginError#status#NETWORK_ERROR#message#Psp registration error. No network connection."));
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
