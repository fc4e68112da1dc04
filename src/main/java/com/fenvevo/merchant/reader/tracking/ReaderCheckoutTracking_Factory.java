/*
 * Builds ReaderCheckoutTracking objects for Dagger from seven providers: tracker, observability
 * adapter, config, identity model, reader core manager, card reader helper and reader preferences
 * manager. The constructor or create stores the providers. Each get call takes one value from
 * every provider, casts it to its parameter type and hands the set to newInstance, so each call
 * builds a new tracking object. The argument order in get, create and newInstance has to match the
 * ReaderCheckoutTracking constructor.
 */
package com.fenvevo.merchant.reader.tracking;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderCheckoutTracking_Factory implements Factory {
  /**
   * The Provider fields are raw, so a wrong value type shows up only in the casts inside get.
   */
  private final Provider trackerProvider;

  private final Provider observabilityAdapterProvider;

  private final Provider configProvider;

  private final Provider identityModelProvider;

  private final Provider readerCoreManagerProvider;

  private final Provider cardReaderHelperProvider;

  private final Provider readerPreferencesManagerProvider;

  /**
   * Each argument goes to the field of the same name. A provider passed in the wrong slot is not
   * caught here but throws a ClassCastException on the first get.
   */
  public ReaderCheckoutTracking_Factory(Provider trackerProvider,
      Provider observabilityAdapterProvider,
      Provider configProvider,
      Provider identityModelProvider,
      Provider readerCoreManagerProvider,
      Provider cardReaderHelperProvider,
      Provider readerPreferencesManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.configProvider = configProvider;
    this.identityModelProvider = identityModelProvider;
    this.readerCoreManagerProvider = readerCoreManagerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
  }

  @Override
  public ReaderCheckoutTracking get() {
    // Reads all seven providers in declaration order on every call. Whether the dependencies are
    // shared between tracking objects depends on each provider.
    return newInstance((Analytics) trackerProvider.get(), (ReaderObservabilityAdapterApi) observabilityAdapterProvider.get(), (ConfigProvider) configProvider.get(), (IdentityModel) identityModelProvider.get(), (ReaderCoreManager) readerCoreManagerProvider.get(), (CardReaderHelper) cardReaderHelperProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
  }

  public static ReaderCheckoutTracking_Factory create(
      Provider trackerProvider,
      Provider observabilityAdapterProvider,
      Provider configProvider,
      Provider identityModelProvider,
      Provider readerCoreManagerProvider,
      Provider cardReaderHelperProvider,
      Provider readerPreferencesManagerProvider) {
    // Unlike the factories that take no dependencies, this builds a new factory on each call
    // instead of returning a shared one.
    return new ReaderCheckoutTracking_Factory(trackerProvider, observabilityAdapterProvider, configProvider, identityModelProvider, readerCoreManagerProvider, cardReaderHelperProvider, readerPreferencesManagerProvider);
  }

  public static ReaderCheckoutTracking newInstance(Analytics tracker,
      ReaderObservabilityAdapterApi observabilityAdapter, ConfigProvider configProvider,
      IdentityModel identityModel, ReaderCoreManager readerCoreManager,
      CardReaderHelper cardReaderHelper, ReaderPreferencesManager readerPreferencesManager) {
    // Static, so a caller that already holds the seven values can build the object without any
    // provider.
    return new ReaderCheckoutTracking(tracker, observabilityAdapter, configProvider, identityModel, readerCoreManager, cardReaderHelper, readerPreferencesManager);
  }
}
