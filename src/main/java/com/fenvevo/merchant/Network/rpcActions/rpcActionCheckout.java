/*
 * Builds the checkout call for an order. A private constructor puts the order's client transaction
 * id, amounts, currency, payment type, price ids and custom items. Then one public constructor
 * adds the card reader and the other adds the customer's phone number. The reply is the checkout
 * event.
 */
package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;

/**
 * The checkout of the order: its amounts, payment type and items, with the reader that takes the card or the
 * customer's phone number (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionCheckout extends rpcAction {
    /**
     * Both public constructors call this one first, so the shared keys always come before their
     * own.
     */
    private rpcActionCheckout(Params params, OrderModel order) {
        super(rpcProtocol.TARGET_PAYMENT, rpcProtocol.METHOD_CHECKOUT);
        // Computed once, so the total and the tip come from the same calculation.
        OrderModel.kcAmountDetails amounts = order.calculateAmounts();
        put(rpcProtocol.ATTR_TRANSACTION_CLIENT_TRANSACTION_ID, order.getClientUniqueTransactionId());
        put(rpcProtocol.ATTR_TRANSACTION_AMOUNT, amounts.totalAmount());
        put("tip_amount", amounts.tipAmount());
        put("currency", order.getCurrency());
        put("payment_type", order.getPaymentType());
        put("price_ids", order.getJsonPriceIds());
        put("custom_items", order.getJsonCustomItems());
        // With no signature, the key is left out.
        if (order.getSignature() != null) {
            put("signature", order.getSignature());
        }
        // The transaction code is sent only when params are given and hold that key.
        if (params != null && params.hasKey(Params.Key.TRANSACTION_CODE)) {
            put(rpcProtocol.ATTR_TRANSACTION_TRANSACTION_CODE, params.get(Params.Key.TRANSACTION_CODE));
        }
    }

    /**
     * deviceInfo must be non-null. A null reader type is sent as JSON null.
     */
    public rpcActionCheckout(CardReaderDeviceInfo deviceInfo, Params params, OrderModel order) {
        this(params, order);
        put("serial_number", deviceInfo.getSerialNumber());
        put("reader_type", deviceInfo.getReaderType() != null ? deviceInfo.getReaderType().name() : null);
    }

    /**
     * With a null phone number, only the shared order keys are sent.
     */
    public rpcActionCheckout(Params params, OrderModel order, String phoneNumber) {
        this(params, order);
        if (phoneNumber != null) {
            put("customer_mobile_phone", phoneNumber);
        }
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventCheckout();
    }
}
