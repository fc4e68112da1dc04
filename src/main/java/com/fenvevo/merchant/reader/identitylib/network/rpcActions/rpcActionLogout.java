package com.fenvevo.merchant.reader.identitylib.network.rpcActions;

import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;

import org.json.JSONObject;

/**
 * The identity library's logout call (stand-in, see rpcAction): a "logout" with no parameters.
 */
public class rpcActionLogout extends rpcAction {
    public rpcActionLogout() {
        super(null, null, "logout", new JSONObject(), null);
    }
}
