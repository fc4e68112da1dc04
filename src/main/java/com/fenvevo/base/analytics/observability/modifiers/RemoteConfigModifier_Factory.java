/*
 * Builds RemoteConfigModifier from the remote config. The stored provider is resolved on every
 * get(), and a new modifier is constructed through newInstance.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.analyticskit.RemoteConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteConfigModifier_Factory implements Factory {

    private final Provider remoteConfigProvider;

    public RemoteConfigModifier_Factory(Provider remoteConfigProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public RemoteConfigModifier get() {
        // Resolved afresh on each call and cast from the raw provider type; a value that is not
        // RemoteConfig throws ClassCastException.
        return newInstance((RemoteConfig) remoteConfigProvider.get());
    }

    public static RemoteConfigModifier_Factory create(Provider remoteConfigProvider) {
        return new RemoteConfigModifier_Factory(remoteConfigProvider);
    }

    public static RemoteConfigModifier newInstance(RemoteConfig remoteConfig) {
        return new RemoteConfigModifier(remoteConfig);
    }
}
