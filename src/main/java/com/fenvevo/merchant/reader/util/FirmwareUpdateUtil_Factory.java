/*
 * Builds a FirmwareUpdateUtil for Dagger by reading a CardReaderHelper and a RemoteConfig from two
 * stored providers on each get call and handing them to newInstance, which calls the constructor
 * directly. create only wraps the providers in a factory, while newInstance skips the providers
 * when both values are already at hand.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FirmwareUpdateUtil_Factory implements Factory {
  private final Provider cardReaderHelperProvider;

  private final Provider remoteConfigProvider;

  public FirmwareUpdateUtil_Factory(Provider cardReaderHelperProvider,
      Provider remoteConfigProvider) {
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public FirmwareUpdateUtil get() {
    // Each call yields a new FirmwareUpdateUtil. The providers are read in argument order, and a
    // provider that returns the wrong type fails here with ClassCastException.
    return newInstance((CardReaderHelper) cardReaderHelperProvider.get(), (RemoteConfig) remoteConfigProvider.get());
  }

  public static FirmwareUpdateUtil_Factory create(Provider cardReaderHelperProvider,
      Provider remoteConfigProvider) {
    return new FirmwareUpdateUtil_Factory(cardReaderHelperProvider, remoteConfigProvider);
  }

  public static FirmwareUpdateUtil newInstance(CardReaderHelper cardReaderHelper,
      RemoteConfig remoteConfig) {
    return new FirmwareUpdateUtil(cardReaderHelper, remoteConfig);
  }
}
