package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLog;
import com.fenvevo.merchant.serverdriven.model.Params;

/**
 * Stores what the merchant chose on a tutorial screen (the screen's input values) (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionUpdateMerchantTutorial extends rpcAction {
    public rpcActionUpdateMerchantTutorial(Params params) {
        super(rpcProtocol.TARGET_USER, "update_merchant_tutorial");
        if (params != null) {
            for (Params.Key key : Params.Key.values()) {
                if (params.hasKey(key)) {
                    put(key.name().toLowerCase(java.util.Locale.US), params.get(key));
                }
            }
        }
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventLog();
    }
}
