package com.fenvevo.analyticskit.model;

import java.util.List;

/**
 * A remote feature switch, read from the remote config's JSON: on for everyone, or only for the
 * listed business countries and merchant codes.
 */
public class RemoteFeatureConfiguration {
    private boolean enabled;
    private List<String> countries;
    private List<String> merchants;

    public boolean isFeatureEnabled(String countryCode, String merchantCode) {
        if (enabled) {
            return true;
        }
        return (countries != null && countries.contains(countryCode))
                || (merchants != null && merchants.contains(merchantCode));
    }
}
