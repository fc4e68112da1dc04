package com.fenvevo.analyticskit;

import com.fenvevo.analyticskit.model.RemoteFeatureConfiguration;

/**
 * Remote feature switches and values, fetched and cached; the notifier hears of each fetch.
 */
public interface RemoteConfig extends BaseRemoteConfig {
    void setNotifier(Notifier notifier);

    Notifier getNotifier();

    RemoteFeatureConfiguration remoteFeatureConfigurationForIdentifier(String identifier);

    RemoteFeatureConfiguration cachedRemoteFeatureConfigurationForIdentifier(String identifier);

    long lastSuccessfulFetchTimeMillis();

    interface Notifier {
        void onConfigUpdateLoading();

        void onConfigUpdateSuccess();

        void onConfigUpdateFailed();
    }
}
