package com.fenvevo.merchant.reader.network;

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
}
