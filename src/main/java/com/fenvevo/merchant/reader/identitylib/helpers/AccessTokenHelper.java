package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.merchant.Network.rpcActions.rpcActionCheckToken;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class AccessTokenHelper implements AccessTokenChecker {
    public final RemoteConfig remoteConfiguration;
    public final IdentityPreferencesManager identityPreferencesManager;
    public final IdentityObservabilityLogger identityObservabilityLogger;
    public final IdentityAuthLoginToggle identityAuthLoginToggle;
    public final rpcReaderManager rpcReaderManager;

    public AccessTokenHelper(RemoteConfig remoteConfiguration, IdentityPreferencesManager identityPreferencesManager, IdentityObservabilityLogger identityObservabilityLogger, IdentityAuthLoginToggle identityAuthLoginToggle, rpcReaderManager rpcReaderManager) {
        this.remoteConfiguration = remoteConfiguration;
        this.identityPreferencesManager = identityPreferencesManager;
        this.identityObservabilityLogger = identityObservabilityLogger;
        this.identityAuthLoginToggle = identityAuthLoginToggle;
        this.rpcReaderManager = rpcReaderManager;
    }

    /**
     * Asks the server whether the signed-in merchant's token is still valid (as the legacy screens do
     * on coming back from the background); a refused token comes back as the reply's error, which the
     * listeners of failed calls handle. Nothing is asked when no one is signed in.
     */
    @Override
    public void checkAccessToken() {
        if (rpcReaderManager.identityModel.isLoggedIn()) {
            rpcReaderManager.postAction(new rpcActionCheckToken(), true, null, null);
        }
    }
}
