/*
 * RemoteConfig implementation that holds no data. fetch, clearCache and setNotifier do nothing.
 * Every identifier lookup, cached or not, gives false for booleans and null for strings, numbers
 * and feature configurations, whatever the identifier.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.analyticskit.model.RemoteFeatureConfiguration;

import javax.inject.Inject;

public class RemoteConfigurationStub implements RemoteConfig {
  @Inject
  public RemoteConfigurationStub() {
  }

  @Override
  public void fetch(long minimumFetchIntervalMillis) {
  }

  @Override
  public long lastSuccessfulFetchTimeMillis() {
    // Zero, because fetch never records a time.
    return 0;
  }

  @Override
  public void clearCache() {
  }

  @Override
  public RemoteConfig.Notifier getNotifier() {
    // Null even after setNotifier, which keeps nothing.
    return null;
  }

  @Override
  public void setNotifier(RemoteConfig.Notifier notifier) {

  }

  @Override
  public boolean cachedBoolForIdentifier(String forIdentifier) {
    return false;
  }

  @Override
  public String cachedStringForIdentifier(String forIdentifier) {
    return null;
  }

  @Override
  public Long cachedLongForIdentifier(String forIdentifier) {
    // Returns a boxed null, so a caller that unboxes the result into a long gets a
    // NullPointerException. The same holds for the Double lookups.
    return null;
  }

  @Override
  public Double cachedDoubleForIdentifier(String forIdentifier) {
    return null;
  }

  @Override
  public RemoteFeatureConfiguration cachedRemoteFeatureConfigurationForIdentifier(String forIdentifier) {
    return null;
  }

  @Override
  public boolean boolForIdentifier(String forIdentifier) {
    return false;
  }

  @Override
  public String stringForIdentifier(String forIdentifier) {
    return null;
  }

  @Override
  public Long longForIdentifier(String forIdentifier) {
    return null;
  }

  @Override
  public Double doubleForIdentifier(String forIdentifier) {
    return null;
  }

  @Override
  public RemoteFeatureConfiguration remoteFeatureConfigurationForIdentifier(String forIdentifier) {
    return null;
  }
}
