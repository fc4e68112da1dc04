package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.base.common.network.rpcProtocol;

/**
 * The reply to a login (the legacy SDK's class is missing; written from its callers): the account details
 * and the access token of the session.
 */
public class rpcEventLogin extends rpcEventGetDetails {
    public String getAccessToken() {
        return getResultObject() != null ? getResultObject().optString(rpcProtocol.ATTR_ACCESS_TOKEN, null) : null;
    }
}
