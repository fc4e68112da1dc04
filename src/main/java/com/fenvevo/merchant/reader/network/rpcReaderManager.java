package com.fenvevo.merchant.reader.network;

import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;

import java.util.List;

import java.util.ArrayList;

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient;

import javax.inject.Provider;

/**
 * Stand-in for the card-reader SDK's JSON-RPC manager (not in the tree): what its Dagger
 * components build it from.
 */
public class rpcReaderManager {
    public final IdentityAuthLoginToggle identityAuthLoginToggle;
    public final IdentityModel identityModel;
    public final Provider tokenProvider;
    public final JsonRpcReaderClient jsonRpcReaderClient;
    public final LoginIntentProvider loginIntentProvider;

    public rpcReaderManager(IdentityAuthLoginToggle identityAuthLoginToggle, IdentityModel identityModel, Provider tokenProvider, JsonRpcReaderClient jsonRpcReaderClient, LoginIntentProvider loginIntentProvider) {
        this.identityAuthLoginToggle = identityAuthLoginToggle;
        this.identityModel = identityModel;
        this.tokenProvider = tokenProvider;
        this.jsonRpcReaderClient = jsonRpcReaderClient;
        this.loginIntentProvider = loginIntentProvider;
    }

    /** The actions the SDK posted (no RPC server stands behind this stand-in). */
    public final List<rpcAction> postedActions = new ArrayList<>();

    public void postAction(rpcAction action) {
        postedActions.add(action);
    }

    /** The legacy SDK's actions (login, settings) the SDK posted, with the handlers waiting for them. */
    public final List<com.fenvevo.merchant.Network.rpcActions.rpcAction> postedLegacyActions = new ArrayList<>();
    public final List<RpcEventProgressHelper.RpcEventHandler> legacyHandlers = new ArrayList<>();

    public void postAction(com.fenvevo.merchant.Network.rpcActions.rpcAction action, boolean notifyListeners,
                           Object progressIndicator, RpcEventProgressHelper.RpcEventHandler handler) {
        postAction(action, notifyListeners, progressIndicator, handler, true);
    }

    /** The last flag is false for a login that keeps no session bookkeeping (the terminal SDK's). */
    public void postAction(com.fenvevo.merchant.Network.rpcActions.rpcAction action, boolean notifyListeners,
                           Object progressIndicator, RpcEventProgressHelper.RpcEventHandler handler, boolean authenticated) {
        postedLegacyActions.add(action);
        legacyHandlers.add(handler);
    }

    /** Drops the listeners waiting for responses: this stand-in holds none. */
    public void clearResponseListeners() {
    }
}
