/*
 * Produces CardReaderPageViewModel.CardReaderPageViewModelFactory objects from eight dependency
 * providers. The providers are stored at construction or through create and are only resolved
 * inside get. get casts each result and forwards all eight to newInstance, which calls the nested
 * class constructor with the reader preferences manager ahead of the troubleshooting use case. The
 * object returned is the nested factory type, not a CardReaderPageViewModel, and each get builds a
 * fresh one holding the resolved dependencies.
 */
package com.fenvevo.merchant.reader.viewmodels;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetNextTroubleshootingStepUseCase;
import com.fenvevo.merchant.reader.ui.mapper.CardReaderTileMapper;
import com.fenvevo.merchant.reader.ui.mapper.MerchantActivationCodeMapper;
import com.fenvevo.merchant.reader.ui.mapper.ToggleHeaderMapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory implements Factory {
  private final Provider readerConfigurationModelProvider;

  private final Provider cardReaderTileMapperProvider;

  private final Provider merchantActivationCodeMapperProvider;

  private final Provider toggleHeaderMapperProvider;

  private final Provider readerCoreManagerProvider;

  private final Provider cardReaderTileHelperProvider;

  /**
   * Declared before the troubleshooting use case provider, matching the position in which this
   * class passes the two values to the nested factory constructor.
   */
  private final Provider readerPreferencesManagerProvider;

  private final Provider getNextTroubleshootingStepUseCaseProvider;

  /**
   * Here the reader preferences provider comes before the troubleshooting use case provider, the
   * reverse of CardReaderPageViewModel_Factory; all parameters share the raw Provider type, so a
   * mix-up compiles and only fails at the casts in get.
   */
  public CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory(
      Provider readerConfigurationModelProvider,
      Provider cardReaderTileMapperProvider,
      Provider merchantActivationCodeMapperProvider,
      Provider toggleHeaderMapperProvider,
      Provider readerCoreManagerProvider,
      Provider cardReaderTileHelperProvider,
      Provider readerPreferencesManagerProvider,
      Provider getNextTroubleshootingStepUseCaseProvider) {
    this.readerConfigurationModelProvider = readerConfigurationModelProvider;
    this.cardReaderTileMapperProvider = cardReaderTileMapperProvider;
    this.merchantActivationCodeMapperProvider = merchantActivationCodeMapperProvider;
    this.toggleHeaderMapperProvider = toggleHeaderMapperProvider;
    this.readerCoreManagerProvider = readerCoreManagerProvider;
    this.cardReaderTileHelperProvider = cardReaderTileHelperProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.getNextTroubleshootingStepUseCaseProvider = getNextTroubleshootingStepUseCaseProvider;
  }

  @Override
  public CardReaderPageViewModel.CardReaderPageViewModelFactory get() {
    // Resolves all eight providers left to right and casts each result. A provider that yields
    // another type throws ClassCastException at its own cast, before the nested factory is built.
    // Every call returns a new factory object.
    return newInstance((ReaderConfigurationModel) readerConfigurationModelProvider.get(), (CardReaderTileMapper) cardReaderTileMapperProvider.get(), (MerchantActivationCodeMapper) merchantActivationCodeMapperProvider.get(), (ToggleHeaderMapper) toggleHeaderMapperProvider.get(), (ReaderCoreManager) readerCoreManagerProvider.get(), (CardReaderTileHelper) cardReaderTileHelperProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get(), (GetNextTroubleshootingStepUseCase) getNextTroubleshootingStepUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor with the identical parameter order. It adds no checks,
   * so a null provider surfaces only when get runs.
   */
  public static CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory create(
      Provider readerConfigurationModelProvider,
      Provider cardReaderTileMapperProvider,
      Provider merchantActivationCodeMapperProvider,
      Provider toggleHeaderMapperProvider,
      Provider readerCoreManagerProvider,
      Provider cardReaderTileHelperProvider,
      Provider readerPreferencesManagerProvider,
      Provider getNextTroubleshootingStepUseCaseProvider) {
    return new CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory(readerConfigurationModelProvider, cardReaderTileMapperProvider, merchantActivationCodeMapperProvider, toggleHeaderMapperProvider, readerCoreManagerProvider, cardReaderTileHelperProvider, readerPreferencesManagerProvider, getNextTroubleshootingStepUseCaseProvider);
  }

  /**
   * Takes already resolved dependencies and calls the nested factory constructor with them in the
   * same order, without using any provider. get is a thin wrapper over this method.
   */
  public static CardReaderPageViewModel.CardReaderPageViewModelFactory newInstance(
      ReaderConfigurationModel readerConfigurationModel,
      CardReaderTileMapper cardReaderTileMapper,
      MerchantActivationCodeMapper merchantActivationCodeMapper,
      ToggleHeaderMapper toggleHeaderMapper, ReaderCoreManager readerCoreManager,
      CardReaderTileHelper cardReaderTileHelper,
      ReaderPreferencesManager readerPreferencesManager,
      GetNextTroubleshootingStepUseCase getNextTroubleshootingStepUseCase) {
    return new CardReaderPageViewModel.CardReaderPageViewModelFactory(readerConfigurationModel, cardReaderTileMapper, merchantActivationCodeMapper, toggleHeaderMapper, readerCoreManager, cardReaderTileHelper, readerPreferencesManager, getNextTroubleshootingStepUseCase);
  }
}
