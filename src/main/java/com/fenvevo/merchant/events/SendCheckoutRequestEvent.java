package com.fenvevo.merchant.events;

import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;

/**
 * Asks for the checkout call: from a card reader (with the reader's description) or from the screens'
 * input (phone number, payment type, signature in the params). (Written for the legacy card-reader SDK,
 * whose class is missing.)
 */
public class SendCheckoutRequestEvent extends DynamicCheckoutEvent {
    private final CardReaderDeviceInfo mDeviceInfo;

    public SendCheckoutRequestEvent(final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler,
                                    final Params params) {
        super(directive, handler, params);
        mDeviceInfo = null;
    }

    public SendCheckoutRequestEvent(final Directive directive, final CardReaderDeviceInfo deviceInfo,
                                    final RpcEventProgressHelper.RpcEventHandler handler) {
        super(directive, handler, null);
        mDeviceInfo = deviceInfo;
    }

    /**
     * Without a directive: the checkout flow takes the one of its API.
     */
    public SendCheckoutRequestEvent(final RpcEventProgressHelper.RpcEventHandler handler, final Params params,
                                    final CardReaderDeviceInfo deviceInfo) {
        super(null, handler, params);
        mDeviceInfo = deviceInfo;
    }

    public boolean hasDeviceInfo() {
        return mDeviceInfo != null;
    }

    public CardReaderDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }
}
