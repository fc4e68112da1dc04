/*
 * Declares reads of remote configuration values by identifier, for booleans, doubles, longs and
 * strings, each as a live and a cached read, plus fetch with an interval and clearCache.
 */
package com.fenvevo.analyticskit;

public interface BaseRemoteConfig {

    boolean boolForIdentifier(String identifier);

    boolean cachedBoolForIdentifier(String identifier);

    Double cachedDoubleForIdentifier(String identifier);

    Long cachedLongForIdentifier(String identifier);

    String cachedStringForIdentifier(String identifier);

    void clearCache();

    Double doubleForIdentifier(String identifier);

    void fetch(long interval);

    Long longForIdentifier(String identifier);

    String stringForIdentifier(String identifier);

}
