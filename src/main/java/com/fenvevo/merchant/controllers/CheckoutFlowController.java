/*
 * Bus subscriber that turns checkout request events into RPC actions and posts them through
 * rpcManager. Construction registers the controller on the shared bus and injects mUserModel and
 * mTracker. Every handler except getCheckoutScreens builds an action and passes it to
 * sendRpcRequest, which applies the event's directive URL and posts the action with the event's
 * progress handler. Several handlers read or set the shared OrderModel singleton. When a checkout
 * event has no directive, sendCheckoutRequest uses the API chosen by setApi.
 */
package com.fenvevo.merchant.controllers;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

import com.squareup.otto.Subscribe;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcActions.rpcActionCancelCheckout;
import com.fenvevo.merchant.Network.rpcActions.rpcActionCheckout;
import com.fenvevo.merchant.Network.rpcActions.rpcActionCheckoutFlow;
import com.fenvevo.merchant.Network.rpcActions.rpcActionConfirmCheckout;
import com.fenvevo.merchant.Network.rpcActions.rpcActionGetTransactionStatus;
import com.fenvevo.merchant.Network.rpcActions.rpcActionManualEntryCheckout;
import com.fenvevo.merchant.Network.rpcActions.rpcActionRequestReceipt;
import com.fenvevo.merchant.Network.rpcActions.rpcActionTxGwStartAdyenCheckout;
import com.fenvevo.merchant.Network.rpcActions.rpcActionTxGwStartEcomCheckout;
import com.fenvevo.merchant.Network.rpcActions.rpcActionUpdateMerchantTutorial;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.api.LoadSumUpPaymentsActivity;
import com.fenvevo.merchant.events.ConfirmCheckoutRequestEvent;
import com.fenvevo.merchant.events.DynamicCheckoutEvent;
import com.fenvevo.merchant.events.SendCancelCheckoutRequest;
import com.fenvevo.merchant.events.SendCheckoutFlowRequestEvent;
import com.fenvevo.merchant.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.events.SendEcomTxGwStartRequestEvent;
import com.fenvevo.merchant.events.SendGetTransactionStatusRequest;
import com.fenvevo.merchant.events.SendManualEntryRequestEvent;
import com.fenvevo.merchant.events.SendMerchantTutorialUpdateEvent;
import com.fenvevo.merchant.events.SendRequestReceiptEvent;
import com.fenvevo.merchant.events.SendTxGwAdyenStartRequestEvent;
import com.fenvevo.merchant.helpers.EndpointResolver;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.location.LocationUtils;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.util.Utils;

import javax.inject.Inject;

import org.json.JSONObject;

public class CheckoutFlowController {

    /**
     * The injector in this package assigns this field directly, so it cannot be made private; it
     * is read only to check whether API information is populated.
     */
    @Inject
    UserModel mUserModel;

    @Inject
    EventTracker mTracker;

    /**
     * Only TRIANGLE or TXGW after setApi has run; null until then.
     */
    private Directive.Api mApi;

    /**
     * Each instance registers itself on the shared bus, so with several controllers alive every
     * handler runs once per instance for one event.
     */
    public CheckoutFlowController() {
        CoreState.getBus().register(this);
        CoreState.Instance().inject(this);
    }

    /**
     * Any value other than TRIANGLE, including null, maps to TXGW.
     */
    public void setApi(Directive.Api api) {
        if (api == Directive.Api.TRIANGLE) {
            mApi = Directive.Api.TRIANGLE;
        } else {
            mApi = Directive.Api.TXGW;
        }
    }

    /**
     * Starts full-checkout timing, then requests the checkout screens only when a location is
     * available; otherwise it reports the failure to the user.
     */
    @Subscribe
    public void getCheckoutScreens(final SendCheckoutFlowRequestEvent event) {
        mTracker.startFullCheckoutTiming();

        if (LocationUtils.isLocationAvailable()) {
            // Card and customer data left from a previous checkout are cleared before the new flow
            // is requested.
            OrderModel.Instance().clearCardAndCustomerData();
            final RpcEventProgressHelper.ResponseProgressHandler handler = event.getHandler();

            // Posts directly with false and no directive URL, unlike sendRpcRequest, which passes
            // true.
            rpcManager.Instance().postAction(new rpcActionCheckoutFlow(), false, null, handler);
        } else {
            mTracker.checkoutEvent("positioning_unavailable", "location_error");
            // The progress dialog is closed because no request will follow on this path.
            event.cancelProgressDialog();
            // Asks for location updates, so a later attempt, including the retry button below, may
            // find a position.
            LocationUtils.requestLocationUpdates();
            // Without populated API information only a plain message is shown; otherwise a dialog
            // offers cancel or retry.
            if (!mUserModel.APIInformation().isApiInformationPopulated()) {
                Utils.showMessage(event.getActivity(), event.getActivity().getString(R.string.Err_NoRecentGeoLocationReceived), event.getActivity().getString(R.string.sumup_geolocation_unavailable_title));
            } else {
                new AlertDialog.Builder(event.getActivity())
                        .setTitle(event.getActivity().getString(R.string.sumup_geolocation_unavailable_title))
                        .setMessage(event.getActivity().getString(R.string.Err_NoRecentGeoLocationReceived))
                        .setNegativeButton(R.string.sumup_btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the affiliate response with code 3 and the geolocation
                                // title, then finishes the activity so the checkout does not
                                // continue.
                                LoadSumUpPaymentsActivity.sendAffiliateResponse(event.getActivity(), 3, CoreState.Instance().getContext().getString(R.string.sumup_geolocation_unavailable_title), false);
                                event.getActivity().finish();
                            }
                        }).setPositiveButton(R.string.sumup_button_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retry re-enters this handler with the same event, so timing restarts,
                        // the location check repeats, and each failed retry shows a new dialog.
                        getCheckoutScreens(event);
                    }
                }).show();
            }

        }
    }

    @Subscribe
    public void sendMerchantTutorialUpdate(final SendMerchantTutorialUpdateEvent event) {
        // The event's params go to the action unchanged; the endpoint comes from the event's
        // directive in sendRpcRequest.
        Params params = event.getParams();
        rpcActionUpdateMerchantTutorial action = new rpcActionUpdateMerchantTutorial(params);
        sendRpcRequest(action, event);
    }

    @Subscribe
    public void getTransactionStatus(final SendGetTransactionStatusRequest event) {
        // Uses the client-side unique ID, unlike sendCancelCheckout, which uses getTransactionId.
        String transactionId = OrderModel.Instance().getClientUniqueTransactionId();
        // Without a directive from the sender, the TRIANGLE status endpoint is used whatever mApi
        // holds.
        if (event.getDirective() == null) {
            event.setDirective(Directive.createForApiCall(Directive.Api.TRIANGLE, Directive.Method.GET_TRANSACTION_STATUS));
        }
        rpcActionGetTransactionStatus action = new rpcActionGetTransactionStatus(transactionId);
        sendRpcRequest(action, event);
    }

    @Subscribe
    public void sendCheckoutRequest(final SendCheckoutRequestEvent event) {
        OrderModel orderModel = OrderModel.Instance();
        Params params = event.getParams();
        // Taken before the null check below, which is safe because preparePhoneNumber returns null
        // for null params.
        String phoneNumber = preparePhoneNumber(params);

        if (null != params) {
            if (params.hasKey(Params.Key.PAYMENT_TYPE)) {
                // The payment type must arrive as a Double and is truncated to int, so 2.0 becomes
                // 2 and 2.7 also becomes 2; any other type fails the cast.
                orderModel.setPaymentType(((Double) params.get(Params.Key.PAYMENT_TYPE)).intValue());
            }
            if (params.hasKey(Params.Key.SIGNATURE)) {
                // The signature must already be a JSONObject; any other type throws
                // ClassCastException.
                orderModel.setSignature(((JSONObject) params.get(Params.Key.SIGNATURE)));
            }
        }

        if (event.getDirective() == null) {
            // Here the checkout endpoint depends on mApi, so setApi decides which API receives the
            // request.
            event.setDirective(Directive.createForApiCall(mApi, Directive.Method.CHECKOUT));
        }

        rpcAction action;
        // When the event has device info, the phone number is not passed to the action.
        if (event.hasDeviceInfo()) {
            action = new rpcActionCheckout(event.getDeviceInfo(), params, orderModel);
        } else {
            action = new rpcActionCheckout(params, orderModel, phoneNumber);
        }
        sendRpcRequest(action, event);
    }


    @Subscribe
    public void sendReceiptRequest(final SendRequestReceiptEvent event) {
        Params params = event.getParams();
        String phoneNumber = preparePhoneNumber(params);
        String emailAddress = prepareEmailAddress(params);
        Directive directive = event.getDirective();
        // The code is cast to String, so a value of any other type throws ClassCastException.
        String transactionCode = (String) event.getParams().get(Params.Key.TRANSACTION_CODE);

        rpcActionRequestReceipt action = new rpcActionRequestReceipt(
                directive.getParams(),
                transactionCode,
                emailAddress,
                phoneNumber);
        sendRpcRequest(action, event);
    }

    @Subscribe
    public void sendCancelCheckout(final SendCancelCheckoutRequest event) {
        final OrderModel order = OrderModel.Instance();
        // The cancel request carries only the order's transaction ID, converted to an int.
        final int transactionId = Integer.valueOf(order.getTransactionId());
        final rpcActionCancelCheckout action = new rpcActionCancelCheckout(transactionId);
        sendRpcRequest(action, event);
    }

    @Subscribe
    public void sendConfirmCheckout(final ConfirmCheckoutRequestEvent event) {
        // Unlike cancel, the transaction ID and status come from the event rather than OrderModel.
        String confirmStatus = event.getStatus();
        rpcActionConfirmCheckout action = new rpcActionConfirmCheckout(event.getTransactionId(), confirmStatus);
        sendRpcRequest(action, event);
    }

    @Subscribe
    public void sendManualEntryRequest(SendManualEntryRequestEvent event) {
        // The PAN arrives already encrypted and is forwarded unchanged with the checkout response
        // data.
        rpcAction action = new rpcActionManualEntryCheckout(event.getEncryptedPan(), event.getCheckoutResponseData());
        sendRpcRequest(action, event);
    }

    @Subscribe
    public void sendEcomChipStartRequest(SendEcomTxGwStartRequestEvent event) {
        // Forwards the event's checkout response data, reader type and card data unchanged.
        rpcAction action = new rpcActionTxGwStartEcomCheckout(event.getCheckoutResponseData(), event.getReaderType(), event.getCardData());
        sendRpcRequest(action, event);
    }

    @Subscribe
    public void sendAdyenStartRequest(SendTxGwAdyenStartRequestEvent event) {
        // This start request needs only the checkout response data from the event.
        rpcAction action = new rpcActionTxGwStartAdyenCheckout(event.getCheckoutResponseData());
        sendRpcRequest(action, event);
    }

    /**
     * Returns null when params are null or lack the key; a present value that is not a String
     * fails the cast.
     */
    private String preparePhoneNumber(Params params) {
        String phoneNumber = null;
        if (null != params && params.hasKey(Params.Key.CUSTOMER_MOBILE_PHONE)) {
            phoneNumber = (String) params.get(Params.Key.CUSTOMER_MOBILE_PHONE);
        }
        return phoneNumber;
    }

    /**
     * Same contract as preparePhoneNumber, for the customer email address key.
     */
    private String prepareEmailAddress(Params params) {
        String emailAddress = null;
        if (null != params && params.hasKey(Params.Key.CUSTOMER_EMAIL_ADDRESS)) {
            emailAddress = (String) params.get(Params.Key.CUSTOMER_EMAIL_ADDRESS);
        }
        return emailAddress;
    }

    /**
     * A directive, when present, sets the action's URL before posting; without one, no URL is set
     * here.
     */
    private void sendRpcRequest(rpcAction action, DynamicCheckoutEvent event) {
        Directive directive = event.getDirective();
        RpcEventProgressHelper.RpcEventHandler handler = event.getHandler();
        if (directive != null) {
            EndpointResolver.setActionUrlForDirective(action, directive);
        }

        // Posted with true, unlike the false used by getCheckoutScreens, and with the handler
        // supplied by the event.
        rpcManager.Instance().postAction(action, true, null, handler);
    }
}
