package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.base.common.network.rpcProtocol;

/**
 * The reply carrying the one-time token that opens the merchant's web dashboard (the legacy SDK's class is
 * missing; written from its callers).
 */
public class rpcEventGetDashboardToken extends rpcEvent {
    public String getToken() {
        return getResultObject() != null ? getResultObject().optString(rpcProtocol.ATTR_DASHBOARD_OTP, null) : null;
    }
}
