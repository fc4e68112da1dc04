package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetDashboardToken;

/**
 * Asks for a one-time token that opens the merchant's web dashboard (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionGetDashboardToken extends rpcAction {
    public rpcActionGetDashboardToken() {
        super(rpcProtocol.TARGET_USER, "get_dashboard_token");
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventGetDashboardToken();
    }
}
