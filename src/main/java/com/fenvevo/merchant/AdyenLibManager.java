/*
 * Wraps a card-reader payment client session. login registers asynchronously and stores the
 * client, and the device and payment methods then use that client, so they depend on a successful
 * login. A payment runs as createPaymentTask followed by startPayment: the listener posts progress
 * and approval events to the bus, hands signature requests to the checkout helper, and reports
 * completions and errors back through that helper. finalizeSignature and abortSignature answer the
 * stored signature handler. Once setCancelWithBackend raises the flag, later callbacks cancel the
 * task and stop, and reset clears the flag together with the per-payment state.
 */
package com.fenvevo.merchant;

import android.content.Context;
import android.graphics.Bitmap;

import com.adyen.library.TransactionListener;
import com.adyen.library.callbacks.SignatureRequest;
import com.fenvevo.adyen.AdyenClient;
import com.fenvevo.adyen.AdyenCredentials;
import com.fenvevo.adyen.AdyenError;
import com.fenvevo.adyen.AdyenManagerFactory;
import com.fenvevo.adyen.AdyenRegistrationListener;
import com.fenvevo.adyen.AdyenResponse;
import com.fenvevo.adyen.DevicePreparationListener;
import com.fenvevo.adyen.MiuraTerminal;
import com.fenvevo.adyen.PaymentListener;
import com.fenvevo.adyen.PaymentProgressState;
import com.fenvevo.adyen.PaymentRequest;
import com.fenvevo.adyen.PaymentTask;
import com.fenvevo.adyen.SignatureResponseHandler;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.events.AdyenTransactionSuccessfulEvent;
import com.fenvevo.merchant.events.AdyenUpdatePaymentProgressEvent;
import com.fenvevo.merchant.helpers.AdyenCheckoutHelper;
import com.fenvevo.merchant.serverdriven.model.Reader;
import com.fenvevo.merchant.util.LogUtils;
import com.fenvevo.merchant.util.OSUtils;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class AdyenLibManager {
    private AdyenClient mAdyenClient;
    private PaymentTask mPaymentTask;
    private Context mContext;
    private SignatureResponseHandler mSignatureResponseHandler;
    /**
     * Signature metadata saved by finalizeSignature and sent with the completed payment result; it
     * is null until a signature is finalized and again after resetPaymentData.
     */
    private JSONObject mSignatureData;
    /**
     * Raised by setCancelWithBackend and read by the progress, signature and approved-completion
     * callbacks; only resetCancel or reset clears it.
     */
    private boolean mWasCancelledWithBackend;
    private List<Reader> mReaders;

    @Inject
    AdyenCheckoutHelper mAdyenCheckoutHelper;

    @Inject
    public AdyenLibManager() {
        // The context is read from CoreState once, so login, logout and the signature screen all
        // share this same context.
        CoreState.Instance().inject(this);
        mContext = CoreState.Instance().getContext();
    }

    public void login(AdyenCredentials adyenCredentials, final LoginCompleteListener listener) {
        AdyenManagerFactory.registerAsync(CoreState.Instance().getAdyenEnvironment(), mContext, adyenCredentials, new AdyenRegistrationListener() {
            @Override
            public void onRegistered(AdyenClient adyenClient) {
                // On success the merchant preference and the Bluetooth state receiver are set
                // before the client is stored, and the caller is notified last, so it sees a ready
                // manager.
                CoreState.Instance().getUserPreferences().setAdyenMerchant(true);
                OSUtils.setAdyenBluetoothStateReceiver(mContext, true);
                mAdyenClient = adyenClient;
                listener.onSuccess();
            }

            @Override
            public void onError(AdyenError adyenError) {
                Log.e(adyenError.toString());
                // The status and message are joined with '#' separators after a loginError tag,
                // and the caller's onError runs afterwards.
                LogUtils.sendLogToBackend(
                        LogUtils.ADYEN_LOG + "#loginError#status#"
                        + adyenError.getStatus() + "#message#"
                        + adyenError.getMessage());
                listener.onError();
            }
        });
    }

    public void logout() {
        // The merchant flag and the Bluetooth receiver are switched off even when no client was
        // ever registered; mAdyenClient itself is left in place.
        if (mAdyenClient != null) {
            mAdyenClient.logout(mContext);
        }
        CoreState.Instance().getUserPreferences().setAdyenMerchant(false);
        OSUtils.setAdyenBluetoothStateReceiver(mContext, false);
    }

    public List<MiuraTerminal> getPairedDevices() {
        // A null result means login has not completed yet.
        if (mAdyenClient == null)
            return null;

        return mAdyenClient.getPairedDevices();
    }

    public String getAddressDefaultDevice(){
        return mAdyenClient.getAddressDefaultDevice();
    }

    public String getNameDefaultDevice(){
        // Each paired terminal's address is compared with the default device address, which is
        // fetched again on every pass; the first match's name is returned, or null when nothing
        // matches.
        for(MiuraTerminal terminal : getPairedDevices()){
            if(terminal.getAddress().equals(getAddressDefaultDevice())){
                return terminal.getName();
            }
        }
        return null;
    }

    public void setDefaultDevice(String deviceAddress, AdyenClient.DefaultDeviceSelectionListener listener) {
        mAdyenClient.setDefaultDevice(deviceAddress, listener);
    }

    public void prepareDevice(String deviceAddress, DevicePreparationListener devicePreparationListener) {
        mAdyenClient.prepareDevice(deviceAddress, devicePreparationListener);
    }

    public void createPaymentTask(PaymentRequest paymentRequest) {
        // The task is bound to whichever device is the default at this moment, so setDefaultDevice
        // must run first for a newly chosen reader to be used.
        mPaymentTask = mAdyenClient.createPaymentTask(paymentRequest, getAddressDefaultDevice());
    }

    public void startPayment() {
        // createPaymentTask must have run first, since this call uses the stored task.
        mPaymentTask.startAsync(new PaymentListener() {
            @Override
            public void onPaymentComplete(AdyenResponse result) {
                new StringBuilder()
                        .append("onPaymentComplete() ")
                        .append(result);

                // An approval that arrives after a backend cancel is only logged, and the method
                // returns before any response is sent; otherwise approval posts the success event
                // and then falls through to forward the result.
                if (result.getStatus().equals("APPROVED")) {
                    if (mWasCancelledWithBackend) {
                        LogUtils.sendLogToBackend(
                                LogUtils.ADYEN_LOG + "#alreadyCancelled#status#" + result.getStatus());
                        return;
                    }
                    CoreState.getBus().post(new AdyenTransactionSuccessfulEvent());
                }
                // Authorization-type errors log the merchant out, so the next payment needs a
                // fresh login; the result is still forwarded afterwards.
                if(isNotAuthorizedError(result)
                        || isForceError(result)){
                    logout();
                }

                // Sends the result together with any signature data captured by finalizeSignature.
                mAdyenCheckoutHelper.sendTxGwAdyenResponseRequest(result, mSignatureData);
            }

            @Override
            public void onPaymentProgressStateChanged(PaymentProgressState progressState) {
                // After a backend cancel, each progress update cancels the task again and is not
                // posted to the bus.
                if (mWasCancelledWithBackend) {
                    mPaymentTask.cancel();
                    LogUtils.sendLogToBackend(
                            LogUtils.ADYEN_LOG + "#alreadyCancelled#onPaymentProgressStateChanged#" + progressState);
                    return;
                }
                new StringBuilder()
                        .append("onPaymentProgressStateChanged() ")
                        .append(progressState);

                CoreState.getBus().post(new AdyenUpdatePaymentProgressEvent(progressState));
            }

            @Override
            public void onSignatureRequested(SignatureResponseHandler signatureResponseHandler,
                                             SignatureRequest signatureRequest) {
                new StringBuilder()
                        .append("onSignatureRequested() ")
                        .append(signatureRequest);

                if (mWasCancelledWithBackend) {
                    mPaymentTask.cancel();
                    LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#alreadyCancelled#onSignatureRequested");
                    return;
                }
                // The handler is stored for finalizeSignature and abortSignature, which call it
                // directly, so those methods must follow this callback.
                mSignatureResponseHandler = signatureResponseHandler;
                mAdyenCheckoutHelper.showSignatureScreen(signatureRequest, mReaders, mContext);
            }

            @Override
            public void onError(AdyenError adyenError) {
                Log.e("Error during the payment: " + adyenError.getMessage());
                // A failure is reported through the same helper call as a completion, as a
                // response built from the ERROR status and the error's message, with no signature
                // data.
                mAdyenCheckoutHelper.sendTxGwAdyenResponseRequest(new AdyenResponse(TransactionListener.CompletedStatus.ERROR.toString(),
                        adyenError.getMessage(), -1, null), null);
            }
        });
    }

    public void clearPairedMiuraDevices(){
        mAdyenClient.clearPairedMiuraDevices();
    }

    private boolean isForceError(AdyenResponse adyenResponse){
        return false;
    }

    private boolean isNotAuthorizedError(AdyenResponse adyenResponse){
        // Both checks must hold. For example, status "ERROR" with message "Not Authorized" gives
        // true, while status "APPROVED" gives false whatever the message.
        if(adyenResponse.getStatus().contains("ERROR")
                && (adyenResponse.getMessage().contains("Starting tx")
                ||adyenResponse.getMessage().contains("Not Authorized"))){
            return true;
        }
        return false;
    }

    public void finalizeSignature(Bitmap bitmap, JSONObject signatureData) {
        mSignatureResponseHandler.confirmSignature(bitmap);
        // This stored data is what onPaymentComplete later forwards along with the result.
        mSignatureData = signatureData;
    }

    public void abortSignature() {
        mSignatureResponseHandler.abortSignature();
    }

    public void cancelPaymentTask() {
        // The null check allows cancelling before any task is created or after reset.
        if (mPaymentTask != null) {
            mPaymentTask.cancel();
        }
    }

    public void resetCancel() {
        mWasCancelledWithBackend = false;
    }

    public void setCancelWithBackend() {
        mWasCancelledWithBackend = true;
    }

    public boolean wasCancelledWithBackend() {
        return mWasCancelledWithBackend;
    }

    public void setReaders(List<Reader> readers) {
        mReaders = readers;
    }

    /**
     * Clears the cancel flag and the per-payment fields but keeps the registered client, so the
     * next payment can start directly with createPaymentTask.
     */
    public void reset() {
        resetCancel();
        resetPaymentData();
    }

    private void resetPaymentData(){
        mSignatureResponseHandler = null;
        mSignatureData = null;
        mPaymentTask = null;
        mReaders = null;
    }

    /**
     * login calls onSuccess after the client is stored and onError after the registration failure
     * is logged.
     */
    public interface LoginCompleteListener {
        void onSuccess();
        void onError();
    }
}
