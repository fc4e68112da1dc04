/*
 * Builds BtTroubleshootingPresenter instances from seven dependency providers under Dagger's
 * Factory contract. create only stores the providers, and nothing is resolved until get runs. get
 * asks each provider for a value in the presenter constructor's order and passes the results to
 * newInstance. newInstance is the single place that calls the presenter constructor, so it can
 * also be called with dependencies already in hand. Each get call produces a new presenter.
 * Whether two presenters share a dependency depends on what the provider returns.
 */
package com.fenvevo.merchant.reader.troubleshooting;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * @see BtTroubleshootingPresenter
 */
public final class BtTroubleshootingPresenter_Factory implements Factory<BtTroubleshootingPresenter> {
  /**
   * There is one provider per constructor argument, and each is kept unresolved so that get
   * fetches values when it runs rather than when the factory is built.
   */
  private final Provider<ReaderConfigurationModel> readerConfigurationModelProvider;

  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<Analytics> analyticsTrackerProvider;

  private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  private final Provider<BtTroubleshootingModel> btTroubleshootingModelProvider;

  private final Provider<EventBusWrapper> eventBusWrapperProvider;

  public BtTroubleshootingPresenter_Factory(
      Provider<ReaderConfigurationModel> readerConfigurationModelProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<Analytics> analyticsTrackerProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<BtTroubleshootingModel> btTroubleshootingModelProvider,
      Provider<EventBusWrapper> eventBusWrapperProvider) {
    this.readerConfigurationModelProvider = readerConfigurationModelProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.btTroubleshootingModelProvider = btTroubleshootingModelProvider;
    this.eventBusWrapperProvider = eventBusWrapperProvider;
  }

  @Override
  public BtTroubleshootingPresenter get() {
    // Providers are read left to right in the constructor's order, so a provider that throws
    // aborts the call before any presenter is built.
    return newInstance(readerConfigurationModelProvider.get(), readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), analyticsTrackerProvider.get(), observabilityAdapterProvider.get(), btTroubleshootingModelProvider.get(), eventBusWrapperProvider.get());
  }

  /**
   * This static entry point matches the constructor and keeps the seven providers in the order the
   * presenter constructor takes its arguments.
   */
  public static BtTroubleshootingPresenter_Factory create(
      Provider<ReaderConfigurationModel> readerConfigurationModelProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<Analytics> analyticsTrackerProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<BtTroubleshootingModel> btTroubleshootingModelProvider,
      Provider<EventBusWrapper> eventBusWrapperProvider) {
    return new BtTroubleshootingPresenter_Factory(readerConfigurationModelProvider, readerPreferencesManagerProvider, cardReaderHelperProvider, analyticsTrackerProvider, observabilityAdapterProvider, btTroubleshootingModelProvider, eventBusWrapperProvider);
  }

  public static BtTroubleshootingPresenter newInstance(
      ReaderConfigurationModel readerConfigurationModel,
      ReaderPreferencesManager readerPreferencesManager, CardReaderHelper cardReaderHelper,
      Analytics analyticsTracker, ReaderObservabilityAdapterApi observabilityAdapter,
      BtTroubleshootingModel btTroubleshootingModel, EventBusWrapper eventBusWrapper) {
    // Arguments are passed by position, so their order here must match the presenter constructor
    // exactly.
    return new BtTroubleshootingPresenter(readerConfigurationModel, readerPreferencesManager, cardReaderHelper, analyticsTracker, observabilityAdapter, btTroubleshootingModel, eventBusWrapper);
  }
}
