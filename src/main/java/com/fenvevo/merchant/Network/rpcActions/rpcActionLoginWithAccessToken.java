package com.fenvevo.merchant.Network.rpcActions;

import java.util.Locale;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogin;

/**
 * Logs the merchant in with an access token given by the calling app, with the device's locale (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionLoginWithAccessToken extends rpcAction {
    public rpcActionLoginWithAccessToken(String accessToken) {
        super(rpcProtocol.TARGET_AUTH, "login");
        put(rpcProtocol.ATTR_ACCESS_TOKEN, accessToken);
        put(rpcProtocol.ATTR_LOGIN_LOCALE, Locale.getDefault().toString());
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventLogin();
    }
}
