package com.fenvevo.merchant.helpers;

import android.content.Context;
import android.util.Base64;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.events.CheckoutScreensReceivedEvent;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.events.SendEcomTxGwStartRequestEvent;
import com.fenvevo.merchant.serverdriven.model.CardScheme;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Reader;
import com.fenvevo.readerlib.Devices.CardReaderDevice;

import java.util.Calendar;

/**
 * The card read by a Datecs (audio jack, e-commerce) reader and its payment (the legacy SDK's class is
 * missing; written from CardReaderPresenter, and after AdyenCheckoutHelper's chain of bus events): the card is
 * kept in the order, an expired one refused, and the payment is the gateway's checkout followed by the
 * e-commerce start request with the card's data, whose reply brings the next screens.
 */
public class DatecsReaderHelper {

    public DatecsReaderHelper(Context context) {
    }

    /** Whether a card was already read for this order. */
    public static boolean haveCardInfo() {
        return OrderModel.Instance().getCardInfo() != null;
    }

    public void setCardInfo(CardReaderDevice.CardInfo cardInfo) {
        OrderModel.Instance().setCardInfo(cardInfo);
    }

    /** A card is valid through the last day of its expiry month; a two-digit year is in this century. */
    public boolean isCardExpired(CardReaderDevice.CardInfo cardInfo) {
        Calendar now = Calendar.getInstance();
        int year = cardInfo.getYear() < 100 ? 2000 + cardInfo.getYear() : cardInfo.getYear();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year < currentYear || (year == currentYear && cardInfo.getMonth() < currentMonth);
    }

    /** First step: the checkout on the gateway; its success sends the e-commerce start request. */
    public void doEcomCheckout(Reader reader, CardScheme scheme, CardReaderDevice.CardInfo cardInfo) {
        CoreState.getBus().post(new SendCheckoutRequestEvent(Directive.SEND_TXGW_CHECKOUT,
                new EcomCheckoutResponseHandler(cardInfo), null));
    }

    private static void completeWithError(rpcEvent event) {
        CoreState.getBus().post(new CompleteTransactionEvent(null, TransactionStatus.FAILED, event.getResultString(),
                event.getPrintableErrorMessage(), event.getErrorCode()));
    }

    private static class EcomCheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {
        private final CardReaderDevice.CardInfo mCardInfo;

        EcomCheckoutResponseHandler(CardReaderDevice.CardInfo cardInfo) {
            mCardInfo = cardInfo;
        }

        @Override
        public void onSuccess(rpcEventCheckout event) {
            String cardData = Base64.encodeToString(mCardInfo.getData(), Base64.NO_WRAP);
            CoreState.getBus().post(new SendEcomTxGwStartRequestEvent(Directive.SEND_ECOM_TXGW_REQUEST,
                    new EcomStartResponseHandler(), event.getCheckoutResponseData(), CoreState.getReaderType(), cardData));
        }

        @Override
        public void onError(rpcEvent event) {
            Log.e("EcomCheckoutResponseHandler.onError()");
            completeWithError(event);
        }
    }

    /** The gateway's answer to the start request: the transaction's ids and the screens that follow. */
    private static class EcomStartResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventEmvServerResponse> {

        @Override
        public void onSuccess(rpcEventEmvServerResponse event) {
            OrderModel.Instance().setTransactionId(event.getTxId());
            TransactionHelper.storeTransactionInfo(event);
            CoreState.getBus().post(new CheckoutScreensReceivedEvent(event.getResultString()));
        }

        @Override
        public void onError(rpcEvent event) {
            Log.e("EcomStartResponseHandler.onError()");
            completeWithError(event);
        }
    }
}
