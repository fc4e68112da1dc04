/*
 * Takes payments through the SumUp SDK by handing each transaction to a dedicated activity.
 * startTransaction writes the id and amount into the protocol's observer data, stores a weak
 * reference to the protocol in a static field and launches SumUpLoginActivity in a new task. That
 * activity logs in first when needed, then runs checkout, and reports the outcome to the
 * protocol's listener keyed by the foreign transaction id. Presence and connection checks query no
 * reader: login is posted to the main thread and both report true.
 */
package fr.fendato.android.tpe.core.sumup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.fenvevo.merchant.api.SumUpLogin;
import com.fenvevo.merchant.reader.api.SumUpPayment;

import fr.fendato.android.tpe.core.TpeConnectionProtocol;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ConnectionType4;
import unnamed.LoginRunnable;
import unnamed.LogoutTask;
import unnamed.PrinterConfig;
import unnamed.ResultNotifier;
import unnamed.TerminalConfig;
import unnamed.ThreadManager;

/**
 * Gere le protocol de paiement avec un appareil SumUp
 */
public class SumUpConnectionProtocol extends TpeConnectionProtocol {

    /**
     * Constructeur
     *
     * @param _ctx       context applicatif
     * @param config     Configuration du tpe
     * @param threadManager Gestion des threads du protocole
     * @param _listener  Notification des evenements
     */
    public SumUpConnectionProtocol ( Context _ctx, TerminalConfig config, ThreadManager threadManager, ResultNotifier _listener) {
        super(_ctx, config, threadManager, _listener);
    }

    @Override
    public final boolean isDevicePresent ( ){
        // Posts the login to the main looper and returns true at once, without waiting for the
        // login to finish.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new LoginRunnable(this, 5));
        return true;
    }

    @Override
    public final void close() {

    }

    @Override
    public final void notifyDisconnected ( ){
        // The base teardown runs first; the SumUp logout is then queued on the main thread and
        // happens later.
        super.notifyDisconnected();

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new LogoutTask());
    }

    @Override
    public final List listDevices(ConnectionType4 con_type) {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public final boolean isConnected ( ){
        // Always true; this protocol keeps no connection state to query.
        return true;
    }

    @Override
    public final void startTransaction(String id, float amount) {
        // The observer carries the payment data the activity reads; without it the request fails
        // at once with an error for the id.
        if (observer != null) {
            observer.foreignTransactionId = id;
            observer.total = BigDecimal.valueOf(amount);
            // This static weak reference is the activity's link back to this protocol; it does not
            // keep the protocol alive.
            SumUpLoginActivity.protocolRef = new WeakReference<>(this);
            Intent intent = new Intent(context, SumUpLoginActivity.class);
            // Add flags because this is called from a non-Activity Context Simply set the
            // Intent as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else {
            listener.error(id, "Invalid SumUpConnectionProtocol payment data !");
        }
    }


    /**
     * Runs one checkout per launch and finishes itself once the checkout result is reported.
     */
    public static class SumUpLoginActivity extends BaseActivity {
        /**
         * Set by startTransaction before launch; onCreate finishes the activity if it is null or
         * its target has been collected.
         */
        public static WeakReference protocolRef;
        /**
         * The protocol's own observer instance, so it carries the id and total written by
         * startTransaction.
         */
        public PrinterConfig paymentData;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (protocolRef==null || protocolRef.get()==null) {
                Log.e("SumUp Connection", "SumUp Connection Protocl protocol not initialized");
                finish();
                return;
            }
            paymentData = ((SumUpConnectionProtocol) protocolRef.get()).observer;
            Intent intent = getIntent();
            // With no intent the listener gets an info message and checkout does not start.
            if (intent == null) {
                ((SumUpConnectionProtocol) protocolRef.get()).listener.info("getIntent is null!");
                return;
            }
            startCheckout();
        }

        public final void startCheckout() {
            // When not logged in, opens the login screen with the account key under request code
            // 99; onActivityResult calls back here after a successful login so checkout then
            // proceeds.
            if (!SumUpAPI.isLoggedIn()) {
                SumUpAPI.openLoginActivity(this, SumUpLogin.builder(paymentData.accountKey).build(), 99);
            } else {
                SumUpAPI.prepareForCheckout();
                // Total, id and title come from paymentData; currency is fixed to euros and the
                // receipt goes to the stored email and phone.
                SumUpPayment payment = SumUpPayment.builder()
                        .total(paymentData.total)
                        .currency(SumUpPayment.Currency.EUR)
                        .foreignTransactionId(paymentData.foreignTransactionId)
                        .title(paymentData.title)
                        .receiptEmail(paymentData.email)
                        .receiptSMS(paymentData.phone)
                        .build();
                SumUpAPI.checkout(this, payment, 33);
            }
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 99 is the login reply and 33 the checkout reply; other codes are
            // ignored.
            if (requestCode == 99) {
                if (data != null && data.getExtras() != null) {
                    Bundle extra = data.getExtras();
                    // Bundle.getInt returns 0 for a missing key, so an absent result code counts
                    // as a failure; 1 means success.
                    int resultSumUp = extra.getInt("smp-result-code");
                    String msgSumUp = extra.getString("smp-message");
                    String tranSumUp = extra.getString("foreign-tx-id");
                    ((SumUpConnectionProtocol) protocolRef.get()).listener.info("SumUpConnectionProtocol login reply = " + msgSumUp + " (" + resultSumUp + "), idTransaction SumUp = " + tranSumUp);
                    // A successful login restarts checkout and keeps the activity open; a failure
                    // reports an error and finishes.
                    if (resultSumUp == 1) {
                        startCheckout();
                    }
                    else {
                        ((SumUpConnectionProtocol) protocolRef.get()).listener.error(paymentData.foreignTransactionId, msgSumUp + " (" + resultSumUp + "), idTransaction SumUp =" +  tranSumUp);
                        finish();
                    }
                }
                else {
                    ((SumUpConnectionProtocol) protocolRef.get()).listener.error(paymentData.foreignTransactionId, "No reply data received from login");
                    finish();
                }
            }
            else if (requestCode == 33) {
                if (data != null && data.getExtras() != null) {
                    Bundle extra = data.getExtras();
                    int resultSumUp = extra.getInt("smp-result-code");
                    String msgSumUp = extra.getString("smp-message");
                    String tranSumUp = extra.getString("foreign-tx-id");
                    // Handle checkout response here
                    if (resultSumUp == 1) { // transaction successful
                        // The screens match the answer to the payment's id, as the other protocols report it.
                        ((SumUpConnectionProtocol) protocolRef.get()).listener.info("SumUpConnectionProtocol checkout reply = " + msgSumUp + ", idTransactionSumUp = " + tranSumUp);
                        ((SumUpConnectionProtocol) protocolRef.get()).listener.success(paymentData.foreignTransactionId);
                    } else {// transaction not successful
                        ((SumUpConnectionProtocol) protocolRef.get()).listener.error(paymentData.foreignTransactionId, msgSumUp + " (" + resultSumUp + "), idTransaction SumUp = " +  tranSumUp);
                    }
                }
                else {
                    ((SumUpConnectionProtocol) protocolRef.get()).listener.error(paymentData.foreignTransactionId, "No reply data received");
                }
                // The checkout reply ends the activity whatever its outcome.
                finish();
            }
        }
    }


}
