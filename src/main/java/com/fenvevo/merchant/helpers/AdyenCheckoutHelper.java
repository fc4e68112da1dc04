/*
 * Drives a three-step card payment with the transaction gateway by posting request events on the
 * CoreState bus, each carrying the response handler that continues the flow. prepareCheckout sends
 * the checkout request, and its handler passes the checkout data to sendTxGwAdyenStartRequest.
 * That handler stores the transaction and its id in the OrderModel singleton, then either
 * announces that checkout is prepared or completes the transaction as failed. After the reader
 * finishes, sendTxGwAdyenResponseRequest reports the result, and its handler completes the
 * transaction with the id saved in the start step, so the start step must succeed first. Other
 * helpers build the signature screen and post key/value logs to the backend.
 */
package com.fenvevo.merchant.helpers;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.adyen.library.callbacks.SignatureRequest;
import com.fenvevo.adyen.AdyenError;
import com.fenvevo.adyen.AdyenResponse;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Network.rpcActions.rpcActionLog;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLog;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.AdyenCheckoutPreparedEvent;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.SendAdyenResponseEvent;
import com.fenvevo.merchant.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.events.SendTxGwAdyenStartRequestEvent;
import com.fenvevo.merchant.events.ShowCheckoutStaticScreenEvent;
import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.CardScheme;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Reader;
import com.fenvevo.merchant.serverdriven.model.SignatureData;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AdyenCheckoutHelper {

    @Inject
    public AdyenCheckoutHelper() {

    }

    /**
     * Starts the flow with no request data attached; TxGwAdyenCheckoutResponseHandler picks up
     * from the server's reply.
     */
    public void prepareCheckout() {
        CoreState.getBus().post(
                new SendCheckoutRequestEvent(Directive.SEND_TXGW_CHECKOUT, new TxGwAdyenCheckoutResponseHandler(), null));
    }

    public void sendTxGwAdyenStartRequest(CheckoutResponseData checkoutResponseData) {
        CoreState.getBus().post(new SendTxGwAdyenStartRequestEvent(
                Directive.SEND_TXGW_P11_PAYMENT, new TxGwAdyenStartResponseHandler(), checkoutResponseData));
    }

    /**
     * Last step. It forwards the reader's response and the optional extra JSON, and the completion
     * it triggers reads the transaction id that TxGwAdyenStartResponseHandler saved in OrderModel.
     */
    public void sendTxGwAdyenResponseRequest(final AdyenResponse adyenResponse, @Nullable final JSONObject additionalData) {
        CoreState.getBus().post(new SendAdyenResponseEvent(adyenResponse, additionalData, new TxGwAdyenResponseHandler()));
    }

    /**
     * Builds SignatureData for the signature screen: the card summary formatted through a string
     * resource, the holder name only when present, and the scheme logo only when the card bin maps
     * to a scheme on the "miura_adyen" reader. Throws IllegalStateException if readers holds no
     * such reader.
     */
    public void showSignatureScreen(final SignatureRequest signatureRequest, List<Reader> readers, Context context) {
        final CardScheme cardScheme = getAdydenReader(readers).getCardScheme(signatureRequest.getCardBin());
        SignatureData signatureData = new SignatureData();
        String cardSummary = context.getString(R.string.sumup_card_detail_ends_with, signatureRequest.getCardSummary());
        signatureData.setCardNumber(cardSummary);

        if (signatureRequest.getCardHolderName() != null) {
            signatureData.setCardholderName(signatureRequest.getCardHolderName());
        }
        signatureData.setType(SignatureData.Type.SIGNATURE_CREDIT);

        if (cardScheme != null) {
            signatureData.setCardSchemeLogo(cardScheme.getIconUrl(context));
        }

        Bundle data = new Bundle();
        data.putSerializable("signature_screen", signatureData);
        data.putSerializable("is_adyen_checkout", true);
        CoreState.getBus().post(new ShowCheckoutStaticScreenEvent(FlowState.StaticScreen.SIGNATURE_SCREEN, data));
    }

    /**
     * Returns the first reader whose description equals "miura_adyen". An empty list, or a list
     * without such a reader, ends in an IllegalStateException rather than returning null.
     */
    private Reader getAdydenReader(List<Reader> readers) {
        for (Reader reader : readers) {
            if(reader.getDescription().equals("miura_adyen")) {
                return reader;
            }
        }

        //if there will be no adyen reader send in the backend we should break now
        throw new IllegalStateException("No suitable reader sent by the backend for Adyen!");
    }

    /**
     * Handles the reply to the start request (SEND_TXGW_P11_PAYMENT). As an inner class it holds a
     * reference to this helper.
     */
    public class TxGwAdyenStartResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventEmvServerResponse> {

        @Override
        public void onSuccess(rpcEventEmvServerResponse event) {
            // These values are stored before the result check, so even a start that is turned down
            // leaves the transaction and its id in OrderModel.
            OrderModel.Instance().setTransaction(event.getTransaction());
            OrderModel.Instance().setTransactionId(event.getTxId());
            // Only the result action "start_transaction" lets the reader begin; any other action
            // fails the transaction with the server's result string.
            if (event.getResultAction().equals("start_transaction")) {
                CoreState.getBus().post(new AdyenCheckoutPreparedEvent());
            } else {
                CoreState.getBus().post(new CompleteTransactionEvent(null, TransactionStatus.FAILED, event.getResultString()));
            }
        }

        @Override
        public void onError(rpcEvent event) {
            Log.e("TxGwAdyenStartResponseHandler.onError()");
            // A failure here passes on no transaction id and no result text.
            CoreState.getBus().post(new CompleteTransactionEvent(null, TransactionStatus.FAILED));
        }

        @Override
        public void showErrorMessage(rpcEvent event) {

        }
    }

    /**
     * Handles the checkout reply and chains straight into the start request, so the two requests
     * run one after the other.
     */
    public class TxGwAdyenCheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {

        @Override
        public void onSuccess(rpcEventCheckout event) {
            sendTxGwAdyenStartRequest(event.getCheckoutResponseData());
        }

        @Override
        public void onError(rpcEvent event) {
            Log.e("TxGwAdyenCheckoutResponseHandler.onError()");
            // Unlike the start handler, a checkout failure passes on the server's result string,
            // printable message and error code.
            CoreState.getBus().post(new CompleteTransactionEvent(null, TransactionStatus.FAILED, event.getResultString(), event.getPrintableErrorMessage(), event.getErrorCode()));
        }

        @Override
        public void showErrorMessage(rpcEvent event) {

        }
    }

    /**
     * Static handler for a log request made on behalf of an AdyenError; it holds that error until
     * the backend replies.
     */
    public static class LogEndpointResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventLog> {

        private AdyenError mAdyenError;

        public LogEndpointResponseHandler(AdyenError adyenError) {
            this.mAdyenError = adyenError;
        }

        @Override
        public void onSuccess(rpcEventLog event) {
            // Once the log is acknowledged, the stored error is rethrown as an
            // IllegalStateException with the same message. The failure therefore surfaces only
            // after the log has reached the backend.
            try {
                throw mAdyenError;
            } catch (AdyenError adyenError) {
                throw new IllegalStateException(mAdyenError.getMessage());
            }
        }

        @Override
        public void onError(rpcEvent event) {
            Log.e("TxGwAdyenStartResponseHandler.onError()");
        }

        @Override
        public void showErrorMessage(rpcEvent event) {

        }
    }

    public static void sendLogToBackend(String key, String value) {
        sendLogToBackend(key, value, null);
    }

    /**
     * Wraps one key/value pair in a JSON object and posts it as a log action with the optional
     * tag. If put throws JSONException, the stack trace is printed and nothing is posted.
     */
    public static void sendLogToBackend(String key, String value, Object tag) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(key, value);

            rpcManager.Instance().postAction(new rpcActionLog(payload), tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class TxGwAdyenResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventEmvServerResponse> {

        @Override
        public void onSuccess(rpcEventEmvServerResponse event) {
            // Stores the reply's transaction info before posting completion, then completes the
            // transaction with the id saved during the start step.
            TransactionHelper.storeTransactionInfo(event);
            CoreState.getBus().post(new CompleteTransactionEvent(OrderModel.Instance().getTransactionId(), TransactionStatus.SUCCESSFUL, event.getResultString()));
        }

        @Override
        public void onError(rpcEvent event) {
            Log.e("TxGwAdyenResponseHandler.onError()");
            // An I/O failure becomes SERVER_CONNECTION_LOST, and any other error becomes
            // UNEXPECTED_RESPONSE; both keep the transaction id.
            if (event.isIOError()) {
                CoreState.getBus().post(new CompleteTransactionEvent(OrderModel.Instance().getTransactionId(), TransactionStatus.SERVER_CONNECTION_LOST));
            } else {
                CoreState.getBus().post(new CompleteTransactionEvent(OrderModel.Instance().getTransactionId(), TransactionStatus.UNEXPECTED_RESPONSE));
            }
        }

        @Override
        public void showErrorMessage(rpcEvent event) {

        }
    }
}
