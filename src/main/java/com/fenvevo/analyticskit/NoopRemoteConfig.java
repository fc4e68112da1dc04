/*
 * Implements RemoteConfig with no backing store. Every lookup, live or cached, returns null for
 * object types and false for booleans. fetch and clearCache do nothing, and the notifier passed to
 * setNotifier is not kept.
 */
package com.fenvevo.analyticskit;

import com.fenvevo.analyticskit.model.RemoteFeatureConfiguration;

public class NoopRemoteConfig implements RemoteConfig {

    @Override
    public void setNotifier(Notifier notifier) {
    }

    @Override
    public RemoteFeatureConfiguration remoteFeatureConfigurationForIdentifier(String identifier) {
        // Returns null, so callers must handle a missing feature configuration.
        return null;
    }

    @Override
    public RemoteFeatureConfiguration cachedRemoteFeatureConfigurationForIdentifier(String identifier) {
        return null;
    }

    @Override
    public void fetch(long minIntervalSeconds) {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public Notifier getNotifier() {
        // Builds a new NoopNotifier on each call instead of returning anything passed to
        // setNotifier.
        return new NoopNotifier();
    }

    @Override
    public long lastSuccessfulFetchTimeMillis() {
        // Returns 0, the same value for every call, since no fetch ever takes place.
        return 0L;
    }

	@Override
	public String stringForIdentifier(String identifier) {
		return null;
	}

	@Override
	public Double doubleForIdentifier(String identifier) {
		return null;
	}

	@Override
	public Long longForIdentifier(String identifier) {
		return null;
	}

	@Override
	public boolean boolForIdentifier(String identifier) {
		// A primitive boolean cannot be null, so false is the result for every identifier.
		return false;
	}

	@Override
	public String cachedStringForIdentifier(String identifier) {
		return null;
	}

	@Override
	public Double cachedDoubleForIdentifier(String identifier) {
		return null;
	}

	@Override
	public Long cachedLongForIdentifier(String identifier) {
		return null;
	}

	@Override
	public boolean cachedBoolForIdentifier(String identifier) {
		return false;
	}

}
