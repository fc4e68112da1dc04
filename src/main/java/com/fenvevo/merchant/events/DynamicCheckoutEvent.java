package com.fenvevo.merchant.events;

import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;

/**
 * Base of the checkout events driven by the server's screens: the directive to call (set later when the
 * poster leaves it null), the handler of the answer and the parameters gathered on screen. (Written for the
 * legacy card-reader SDK, whose class is missing.)
 */
public abstract class DynamicCheckoutEvent {
    private Directive mDirective;
    private final RpcEventProgressHelper.RpcEventHandler mHandler;
    private final Params mParams;

    protected DynamicCheckoutEvent(final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler,
                                   final Params params) {
        mDirective = directive;
        mHandler = handler;
        mParams = params;
    }

    public Directive getDirective() {
        return mDirective;
    }

    public void setDirective(final Directive directive) {
        mDirective = directive;
    }

    public RpcEventProgressHelper.RpcEventHandler getHandler() {
        return mHandler;
    }

    public Params getParams() {
        return mParams;
    }
}
