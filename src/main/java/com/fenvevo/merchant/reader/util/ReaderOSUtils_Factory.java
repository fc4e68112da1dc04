/*
 * Dagger factory for ReaderOSUtils. It stores one ReaderConfigurationModel provider, and each get
 * resolves it and builds a new ReaderOSUtils through newInstance.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderOSUtils_Factory implements Factory {
  private final Provider readerConfigurationModelProvider;

  public ReaderOSUtils_Factory(Provider readerConfigurationModelProvider) {
    this.readerConfigurationModelProvider = readerConfigurationModelProvider;
  }

  @Override
  public ReaderOSUtils get() {
    // The provider is read on every call, so each instance gets whatever model the provider
    // returns at that moment.
    return newInstance((ReaderConfigurationModel) readerConfigurationModelProvider.get());
  }

  public static ReaderOSUtils_Factory create(
      Provider readerConfigurationModelProvider) {
    return new ReaderOSUtils_Factory(readerConfigurationModelProvider);
  }

  public static ReaderOSUtils newInstance(ReaderConfigurationModel readerConfigurationModel) {
    return new ReaderOSUtils(readerConfigurationModel);
  }
}
