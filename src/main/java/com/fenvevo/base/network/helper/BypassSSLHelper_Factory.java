package com.fenvevo.base.network.helper;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;

import unnamed.Provider2;

/**
 * Each get() resolves both providers and constructs a new BypassSSLHelper; nothing is cached here.
 */
public final class BypassSSLHelper_Factory implements Provider2 {
  private final Provider2 configProvider;

  private final Provider2 featureUtilsProvider;

  public BypassSSLHelper_Factory(Provider2 configProvider,
      Provider2 featureUtilsProvider) {
    this.configProvider = configProvider;
    this.featureUtilsProvider = featureUtilsProvider;
  }

  @Override
  public BypassSSLHelper get() {
    // Config comes first, then feature utils, matching the constructor's parameter order.
    return newInstance((ConfigProvider) configProvider.get(), (FeatureUtils) featureUtilsProvider.get());
  }

  public static BypassSSLHelper_Factory create(Provider2 configProvider,
      Provider2 featureUtilsProvider) {
    return new BypassSSLHelper_Factory(configProvider, featureUtilsProvider);
  }

  public static BypassSSLHelper newInstance(ConfigProvider configProvider,
      FeatureUtils featureUtils) {
    return new BypassSSLHelper(configProvider, featureUtils);
  }
}
