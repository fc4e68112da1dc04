package com.fenvevo.merchant.Network.rpcActions;

import java.util.Locale;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogin;

/**
 * Logs the merchant in with e-mail and password, the acceptance of the legal terms and the device's locale (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionLoginWithPassword extends rpcAction {
    public rpcActionLoginWithPassword(String email, String password, boolean acceptLegal) {
        super(rpcProtocol.TARGET_AUTH, "login");
        put(rpcProtocol.ATTR_LOGIN_USERNAME, email);
        put(rpcProtocol.ATTR_LOGIN_PASSWORD, password);
        put("accept_legal", acceptLegal);
        put(rpcProtocol.ATTR_LOGIN_LOCALE, Locale.getDefault().toString());
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventLogin();
    }
}
