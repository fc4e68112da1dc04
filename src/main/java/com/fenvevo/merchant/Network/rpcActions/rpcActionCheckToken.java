package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;

/**
 * Checks that the session's access token is still valid after the app comes back from the background
 * (the legacy SDK's class is missing; written from its callers); a refused token comes back as the
 * reply's error, which the listeners of failed calls handle.
 */
public class rpcActionCheckToken extends rpcAction {
    public rpcActionCheckToken() {
        super(rpcProtocol.TARGET_AUTH, "check_token");
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEvent() {
        };
    }
}
