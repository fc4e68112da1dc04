/*
 * Drives a card-terminal checkout through the view lifecycle: on resume it either reports an
 * earlier cancellation on the event bus or checks Bluetooth and the default device, prepares that
 * device and asks the helper to prepare the checkout. A checkout-prepared event from the bus then
 * builds a payment request from the current order and starts it through the library manager, and
 * progress and success events are forwarded to the UI interface. Two flags track a running
 * transaction and a local pause, while the library manager holds the backend-cancel flag.
 * Subscribers fire only between onViewAttached and onViewDetached.
 */
package com.fenvevo.merchant.presenter;

import com.adyen.library.TransactionListener;
import com.squareup.otto.Subscribe;
import com.fenvevo.adyen.AdyenError;
import com.fenvevo.adyen.AdyenResponse;
import com.fenvevo.adyen.DevicePreparationListener;
import com.fenvevo.adyen.PaymentProgressState;
import com.fenvevo.adyen.PaymentRequest;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.events.AdyenCheckoutPreparedEvent;
import com.fenvevo.merchant.events.AdyenTransactionSuccessfulEvent;
import com.fenvevo.merchant.events.AdyenUpdatePaymentProgressEvent;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.helpers.AdyenCheckoutHelper;
import com.fenvevo.merchant.serverdriven.model.Reader;
import com.fenvevo.merchant.util.LogUtils;
import com.fenvevo.merchant.util.OSUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import javax.inject.Inject;

public class AdyenCheckoutPresenter {

    @Inject
    AdyenLibManager mAdyenLibManager;

    @Inject
    AdyenCheckoutHelper mAdyenCheckoutHelper;

    /**
     * Set only once device preparation succeeds and never cleared here; onViewPaused uses it to
     * choose between cancelling the payment and merely pausing.
     */
    private boolean mIsTransactionRunning;

    /**
     * Set when the view pauses before a transaction runs and cleared only by resetCancel; while
     * set, resume reports a local cancellation and device callbacks do nothing.
     */
    private boolean mWasCancelledLocally;

    private AdyenCheckoutUI mAdyenCheckoutUI;

    /**
     * Injection must come first because the next lines call the injected library manager; reset
     * then setReaders start each checkout from a cleared manager holding the given readers.
     */
    public AdyenCheckoutPresenter(AdyenCheckoutUI adyenCheckoutUI, List<Reader> readers) {
        CoreState.Instance().inject(this);
        mAdyenCheckoutUI = adyenCheckoutUI;
        mAdyenLibManager.reset();
        mAdyenLibManager.setReaders(readers);
    }

    public void onViewAttached() {
        CoreState.getBus().register(this);
    }

    public void onViewResumed() {
        // The backend-cancel flag is set when the app left during a running transaction; on return
        // the checkout completes as cancelled and a CANCELLED response with code -1 goes to the
        // helper instead of restarting.
        if (mAdyenLibManager.wasCancelledWithBackend()) {
            CoreState.getBus()
                    .post(new CompleteTransactionEvent(null, TransactionStatus.CANCELLED_IN_APP));
            mAdyenCheckoutHelper.sendTxGwAdyenResponseRequest(
                    new AdyenResponse(TransactionListener.CompletedStatus.CANCELLED.toString(),
                            "App went in background while getting data. Aborting checkout"
                            , -1, null), null);
            return;
        }

        // Pausing before a transaction ran sets this flag, so resuming ends the checkout as a
        // local cancellation rather than preparing the device again.
        if (mWasCancelledLocally) {
            CoreState.getBus()
                    .post(new CompleteTransactionEvent(null,
                            TransactionStatus.CANCELLED_IN_APP_LOCAL));
            return;
        }

        selectDevice();
    }

    public void onViewPaused() {
        // A running payment is cancelled outright and marked for backend reporting, which
        // onViewResumed then acts on; otherwise only the local flag is set.
        if (mIsTransactionRunning) {
            AdyenCheckoutHelper.sendLogToBackend("app_went_in_background", "cancel_checkout");
            cancelCheckout();
            mAdyenLibManager.setCancelWithBackend();
        } else {
            AdyenCheckoutHelper.sendLogToBackend("app_went_in_background", "pause_checkout");
            pauseCheckout();
        }
    }

    public void onDevicePreparationFailed() {
        CoreState.getBus()
                .post(new CompleteTransactionEvent(null, TransactionStatus.CANCELLED_IN_APP_LOCAL));
    }

    public void onViewDetached() {
        CoreState.getBus().unregister(this);
    }

    /**
     * Checks run in order: Bluetooth off asks for permission, no default device address opens
     * setup, and only otherwise is the device prepared, provided neither cancel flag is set.
     */
    private void selectDevice() {
        if (!OSUtils.isBluetoothEnabled()) {
            mAdyenCheckoutUI.requestBluetoothPermission();
        } else if (mAdyenLibManager.getAddressDefaultDevice() == null) {
            mAdyenCheckoutUI.startDeviceSetup();
        } else {
            if (!mAdyenLibManager.wasCancelledWithBackend() && !mWasCancelledLocally) {
                prepareDevice();
            } else {
                LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#checkout#cancelled#true");
            }
        }
    }

    /**
     * Prepares the default Adyen device and, unless the checkout was cancelled meanwhile,
     * starts preparing the checkout.
     */
    private void prepareDevice() {
        mAdyenCheckoutUI.showPrepareDevice();

        // The cancel flags are checked again in both callbacks because preparation finishes later
        // and the view may have paused in between.
        mAdyenLibManager .prepareDevice(mAdyenLibManager.getAddressDefaultDevice(), new DevicePreparationListener() {
            public void onDone() {
                if (!mAdyenLibManager.wasCancelledWithBackend() && !mWasCancelledLocally) {
                    // Marking the transaction as running before the helper prepares the checkout
                    // means a pause from here on cancels the payment instead of pausing.
                    mIsTransactionRunning = true;
                    mAdyenCheckoutHelper.prepareCheckout();
                }
            }

            public void onError(AdyenError e) {
                Log.e("prepareDevice - onError(): " + e.getMessage());
                LogUtils.sendLogToBackend(
                        LogUtils.ADYEN_LOG + "#checkout#prepareDevice#error#" + e.getMessage());
                if (!mAdyenLibManager.wasCancelledWithBackend() && !mWasCancelledLocally) {
                    // Registration and terminal errors end the checkout, network and Bluetooth
                    // errors show the default device name as not found, and any other status is
                    // logged through the helper's endpoint handler.
                    switch (e.getStatus()) {
                        case APP_NOT_REGISTERED_ERROR:
                        case TERMINAL_ERROR:
                            onDevicePreparationFailed();
                            break;
                        case NETWORK_ERROR:
                        case BTLE_ERROR:
                            mAdyenCheckoutUI.showNoDeviceFound(mAdyenLibManager.getNameDefaultDevice());
                            break;
                        default:
                            logAndThrowError(e);
                            break;
                    }
                }
            }
        });
    }

    private void logAndThrowError(AdyenError e) {
        AdyenCheckoutHelper.LogEndpointResponseHandler responseHandler = new AdyenCheckoutHelper.LogEndpointResponseHandler(e);

        AdyenCheckoutHelper.sendLogToBackend("prepareAdyenDeviceFailed", e.getMessage(),
                responseHandler);
    }

    @Subscribe
    public void onCheckoutPrepared(AdyenCheckoutPreparedEvent checkoutPreparedEvent) {
        Log.w("Checkout prepared. Starting checkout");
        startPayment();
    }

    private void startPayment() {
        // The total comes from the order's computed amounts, the currency code is resolved with
        // Currency.getInstance, which throws for unknown codes, and the transaction code becomes
        // the payment reference.
        BigDecimal amount = BigDecimal.valueOf(OrderModel.Instance().calculateAmounts().totalAmount());
        Currency currency = Currency.getInstance(OrderModel.Instance().getCurrency());
        String reference = OrderModel.Instance().getTransaction().getTxCode();
        PaymentRequest paymentRequest = new PaymentRequest(amount, currency, reference);

        handlePayment(paymentRequest);
    }

    private void handlePayment(PaymentRequest paymentRequest) {
        mAdyenCheckoutUI.showPaymentStarting();

        mAdyenLibManager.createPaymentTask(paymentRequest);
        mAdyenLibManager.startPayment();
    }

    @Subscribe
    public void onAdyenTransactionSuccessful(
            AdyenTransactionSuccessfulEvent adyenTransactionSuccessfulEvent) {
        mAdyenCheckoutUI.showPaymentSuccessful();
    }

    @Subscribe
    public void onAdyenUpdatePaymentProgress(
            AdyenUpdatePaymentProgressEvent adyenUpdatePaymentProgressEvent) {
        mAdyenCheckoutUI.updatePaymentProgress(adyenUpdatePaymentProgressEvent.getPaymentProgressState());
    }

    private void pauseCheckout() {
        mWasCancelledLocally = true;
    }

    private void cancelCheckout() {
        mAdyenLibManager.cancelPaymentTask();
        // Unlike the completion posted on resume, this one carries the order's transaction id.
        CoreState.getBus().post(new CompleteTransactionEvent(OrderModel.Instance().getTransactionId(),
                TransactionStatus.CANCELLED_IN_APP, null));
    }

    public boolean isTransactionRunning() {
        return mIsTransactionRunning;
    }

    public void setCancelWithBackend() {
        mAdyenLibManager.setCancelWithBackend();
    }

    /**
     * Clears both the local and the backend cancel flags so a later resume can prepare the device
     * again.
     */
    public void resetCancel() {
        mWasCancelledLocally = false;
        mAdyenLibManager.resetCancel();
    }

    public interface AdyenCheckoutUI {
        void requestBluetoothPermission();
        void startDeviceSetup();
        void showPrepareDevice();
        void showPaymentStarting();
        void updatePaymentProgress(PaymentProgressState paymentProgressState);
        void showPaymentSuccessful();
        void showNoDeviceFound(String name);
    }
}
