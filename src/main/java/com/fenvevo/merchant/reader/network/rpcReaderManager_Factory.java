package com.fenvevo.merchant.reader.network;

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient;

import javax.inject.Provider;

/**
 * The construction step of the Dagger factory of {@link rpcReaderManager} (the generated file is
 * not in the tree), as the component calls it.
 */
public final class rpcReaderManager_Factory {
    private rpcReaderManager_Factory() {
    }

    public static rpcReaderManager newInstance(IdentityAuthLoginToggle identityAuthLoginToggle, IdentityModel identityModel, Provider tokenProvider, JsonRpcReaderClient jsonRpcReaderClient, LoginIntentProvider loginIntentProvider) {
        return new rpcReaderManager(identityAuthLoginToggle, identityModel, tokenProvider, jsonRpcReaderClient, loginIntentProvider);
    }
}
