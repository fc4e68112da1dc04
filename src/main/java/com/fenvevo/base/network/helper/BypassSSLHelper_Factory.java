/*
 * Dagger factory that builds a new BypassSSLHelper on each get() call. It reads a ConfigProvider
 * and a FeatureUtils from its two providers and passes both to the constructor. create() builds a
 * new factory on each call.
 */
package com.fenvevo.base.network.helper;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BypassSSLHelper_Factory implements Factory {
  private final Provider configProvider;

  private final Provider featureUtilsProvider;

  public BypassSSLHelper_Factory(Provider configProvider,
      Provider featureUtilsProvider) {
    this.configProvider = configProvider;
    this.featureUtilsProvider = featureUtilsProvider;
  }

  @Override
  public BypassSSLHelper get() {
    // Each provider is read once per call, and each value is cast to its declared type.
    return newInstance((ConfigProvider) configProvider.get(), (FeatureUtils) featureUtilsProvider.get());
  }

  public static BypassSSLHelper_Factory create(Provider configProvider,
      Provider featureUtilsProvider) {
    return new BypassSSLHelper_Factory(configProvider, featureUtilsProvider);
  }

  public static BypassSSLHelper newInstance(ConfigProvider configProvider,
      FeatureUtils featureUtils) {
    return new BypassSSLHelper(configProvider, featureUtils);
  }
}
