package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogout;

/**
 * Ends the merchant's session on the server, as the identity library's logout does (the legacy SDK's
 * class is missing; written from its callers): a "logout" with no parameters.
 */
public class rpcActionLogout extends rpcAction {
    public rpcActionLogout() {
        super(rpcProtocol.TARGET_AUTH, "logout");
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventLogout();
    }
}
