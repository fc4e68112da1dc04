/*
 * Supplies AccessTokenHelper to Dagger, wiring it to remote config, the identity preferences
 * manager, the observability logger, IdentityAuthLoginToggle and rpcReaderManager. get resolves
 * all five providers and passes them in constructor order through newInstance. The helper and the
 * toggle each receive an IdentityPreferencesManager, and whether that is the same instance depends
 * on component scoping.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccessTokenHelper_Factory implements Factory<AccessTokenHelper> {
    /**
     * This RemoteConfig comes from the analyticskit package, a different type from the
     * RegisterRemoteConfig used by RegisterSsoFeatureFlag.
     */
    private final Provider<RemoteConfig> remoteConfigurationProvider;

    private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

    private final Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

    private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

    /**
     * rpcReaderManager is a type whose name starts with a lower-case letter, so in newInstance the
     * parameter is spelled the same as its type.
     */
    private final Provider<rpcReaderManager> rpcReaderManagerProvider;

    public AccessTokenHelper_Factory(Provider<RemoteConfig> remoteConfigurationProvider, Provider<IdentityPreferencesManager> identityPreferencesManagerProvider, Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider, Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider, Provider<rpcReaderManager> rpcReaderManagerProvider) {
        this.remoteConfigurationProvider = remoteConfigurationProvider;
        this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
        this.identityObservabilityLoggerProvider = identityObservabilityLoggerProvider;
        this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
        this.rpcReaderManagerProvider = rpcReaderManagerProvider;
    }

    public static AccessTokenHelper_Factory create(Provider<RemoteConfig> remoteConfigurationProvider, Provider<IdentityPreferencesManager> identityPreferencesManagerProvider, Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider, Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider, Provider<rpcReaderManager> rpcReaderManagerProvider) {
        return new AccessTokenHelper_Factory(remoteConfigurationProvider, identityPreferencesManagerProvider, identityObservabilityLoggerProvider, identityAuthLoginToggleProvider, rpcReaderManagerProvider);
    }

    /**
     * All five parameter types differ, so passing them in the wrong order fails to compile rather
     * than wiring the wrong object.
     */
    public static AccessTokenHelper newInstance(RemoteConfig remoteConfiguration, IdentityPreferencesManager identityPreferencesManager, IdentityObservabilityLogger identityObservabilityLogger, IdentityAuthLoginToggle identityAuthLoginToggle, rpcReaderManager rpcReaderManager) {
        return new AccessTokenHelper(remoteConfiguration, identityPreferencesManager, identityObservabilityLogger, identityAuthLoginToggle, rpcReaderManager);
    }

    @Override
    public AccessTokenHelper get() {
        // Resolves the toggle here but does not evaluate it; the toggle's checks read the stored
        // login state only when the helper calls them.
        return newInstance(remoteConfigurationProvider.get(), identityPreferencesManagerProvider.get(), identityObservabilityLoggerProvider.get(), identityAuthLoginToggleProvider.get(), rpcReaderManagerProvider.get());
    }
}
