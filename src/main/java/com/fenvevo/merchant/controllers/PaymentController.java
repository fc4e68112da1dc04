/*
 * Turns payment events posted on the CoreState bus into RPC actions and sends them through
 * rpcManager. The constructor registers the instance on the bus, so each @Subscribe method is
 * invoked for events of its parameter type. Every handler reads the event's fields, builds the
 * matching rpcAction and passes it with the event to sendPaymentAction. That method picks the
 * endpoint API from the selected reader: PIN Plus, Miura, or otherwise the configurable mApi,
 * which starts as TXGW. It then posts the action together with the event's progress handler.
 */
package com.fenvevo.merchant.controllers;

import com.squareup.otto.Subscribe;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Network.rpcActions.emv.rpcActionAppSelection;
import com.fenvevo.merchant.Network.rpcActions.emv.rpcActionCancelPayment;
import com.fenvevo.merchant.Network.rpcActions.emv.rpcActionReaderResponses;
import com.fenvevo.merchant.Network.rpcActions.emv.rpcActionSendAdyenResponse;
import com.fenvevo.merchant.Network.rpcActions.emv.rpcActionSendSignature;
import com.fenvevo.merchant.Network.rpcActions.emv.rpcActionStartEmvFlow;
import com.fenvevo.merchant.Network.rpcActions.pinplus.rpcActionDeviceInfo;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.events.DeviceInfoEvent;
import com.fenvevo.merchant.events.PaymentEvent;
import com.fenvevo.merchant.events.SendAdyenResponseEvent;
import com.fenvevo.merchant.events.SendAppSelectionEvent;
import com.fenvevo.merchant.events.SendCancelPaymentEvent;
import com.fenvevo.merchant.events.SendReaderResponseEvent;
import com.fenvevo.merchant.events.SendSignatureEvent;
import com.fenvevo.merchant.events.SendStartEmvFlowEvent;
import com.fenvevo.merchant.helpers.EmvCancelReason;
import com.fenvevo.merchant.helpers.EndpointResolver;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ReaderResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentController {

	/**
	 * Fallback API, used only when neither a PIN Plus nor a Miura reader is selected. It can be
	 * changed with setApi.
	 */
	private Directive.Api mApi;

	public PaymentController() {
		mApi = Directive.Api.TXGW;
		// Without this registration none of the @Subscribe handlers below would ever be called.
		CoreState.getBus().register(this);
	}

	/* Events */

	@Subscribe
	public void sendReaderResponse(SendReaderResponseEvent sendReaderResponseEvent) {

		new StringBuilder().append("sendReaderResponse: event: ").	append(sendReaderResponseEvent);
		String transactionId = sendReaderResponseEvent.getTransactionId();
		List<ReaderResponse> readerResponses = sendReaderResponseEvent.getReaderResponses();

		Integer processingResult = sendReaderResponseEvent.getProcessingResult();

		rpcActionReaderResponses action;
		// Reader responses take precedence, so if both are present processingResult is ignored. If
		// neither is present, the subscriber throws IllegalStateException instead of sending
		// anything.
		if (readerResponses != null) {
			action = new rpcActionReaderResponses(transactionId, readerResponses);
		} else if (processingResult != null) {
			action = new rpcActionReaderResponses(transactionId, processingResult);
		} else {
			throw new IllegalStateException(
					"Invalid SendReaderResponse event: responses list or processing result required!");
		}

		sendPaymentAction(action, sendReaderResponseEvent);
	}

	@Subscribe
	public void sendSignature(SendSignatureEvent event) {
		String transactionId = event.getTransactionId();
		// The signature payload is cast to JSONObject, so a value of any other type under
		// Params.Key.SIGNATURE throws ClassCastException.
		JSONObject signatureParams = (JSONObject) event.getParams().get(Params.Key.SIGNATURE);

		rpcActionSendSignature action = new rpcActionSendSignature(transactionId, signatureParams);
		sendPaymentAction(action, event);
	}

	@Subscribe public void sendAdyenResponse(SendAdyenResponseEvent pEvent) {
		// This action is built from the whole event rather than from selected fields.
		rpcActionSendAdyenResponse response = new rpcActionSendAdyenResponse(pEvent);

		sendPaymentAction(response, pEvent);
	}

	@Subscribe
	public void sendStartEmvFlow(SendStartEmvFlowEvent sendStartEmvFlowEvent) {

		ReaderResponse readerResponse = sendStartEmvFlowEvent.getReaderResponse();
		CheckoutResponseData checkoutData = sendStartEmvFlowEvent.getCheckoutData();
		CardReaderDeviceInfo deviceInfo = sendStartEmvFlowEvent.getDeviceInfo();
		rpcActionStartEmvFlow action = new rpcActionStartEmvFlow(checkoutData, readerResponse, deviceInfo);
		sendPaymentAction(action, sendStartEmvFlowEvent);
	}

	@Subscribe
	public void sendDeviceInfo(DeviceInfoEvent deviceInfoEvent) {
		ReaderResponse readerResponse = deviceInfoEvent.getReaderResponse();
		CheckoutResponseData checkoutResponseData = deviceInfoEvent.getCheckoutData();
        rpcActionDeviceInfo action =
                new rpcActionDeviceInfo(checkoutResponseData, readerResponse);
		sendPaymentAction(action, deviceInfoEvent);
	}

	@Subscribe
	public void sendAppSelection(SendAppSelectionEvent sendAppSelectionEvent) {
		String transactionId = sendAppSelectionEvent.getTransactionId();
		Map<String, Object> readerParams = sendAppSelectionEvent.getReaderParams();
		rpcActionAppSelection action = new rpcActionAppSelection(transactionId, readerParams);
		sendPaymentAction(action, sendAppSelectionEvent);
	}

	@Subscribe
	public void sendCancel(SendCancelPaymentEvent sendCancelPaymentEvent) {
		String transactionId = sendCancelPaymentEvent.getTransactionId();
		EmvCancelReason reason = sendCancelPaymentEvent.getReason();
		List<ReaderResponse> readerResponses = sendCancelPaymentEvent.getReaderResponses();
		rpcActionCancelPayment action = new rpcActionCancelPayment(transactionId, reason, readerResponses);
		sendPaymentAction(action, sendCancelPaymentEvent);
	}

	/* Internal */

	private void sendPaymentAction(rpcAction action, PaymentEvent paymentEvent) {
		RpcEventProgressHelper.RpcEventHandler rpcEventHandler = paymentEvent.getHandler();
		// PIN Plus is checked first, so if both reader flags were true the PIN Plus endpoint would
		// be used.
		if (CoreState.isPinPlusSelected()) {
			EndpointResolver.setActionUrlForApi(action, Directive.Api.TXGW_PINPLUS_READER);
		} else if (CoreState.isMiuraReaderSelected()) {
			EndpointResolver.setActionUrlForApi(action, Directive.Api.TXGW_ADYEN_PAYMENT);
		} else {
			EndpointResolver.setActionUrlForApi(action, mApi);
		}
		// Every handler funnels through here, so the endpoint choice above applies equally to all
		// payment actions.
		rpcManager.Instance().postAction(action, true, null, rpcEventHandler);
	}

	/* Getter/Setter */

	public Directive.Api getApi() {
		return mApi;
	}

	/**
	 * Only affects actions sent while neither a PIN Plus nor a Miura reader is selected.
	 */
	public void setApi(Directive.Api api) {
		mApi = api;
	}
}
