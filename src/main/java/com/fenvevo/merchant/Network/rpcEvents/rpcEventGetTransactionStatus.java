package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.base.common.network.rpcProtocol;

import org.json.JSONObject;

/**
 * The reply to a transaction status poll (the legacy SDK's class is missing; written from its callers):
 * the transaction's state, and whether the server sent the screens that end the flow.
 */
public class rpcEventGetTransactionStatus extends rpcEventTransactionInfo {
    private boolean mHasScreens;

    @Override
    protected void parseResult(JSONObject result) {
        super.parseResult(result);
        mHasScreens = result.has(rpcProtocol.ATT_SCREENS);
    }

    public boolean hasScreens() {
        return mHasScreens;
    }
}
