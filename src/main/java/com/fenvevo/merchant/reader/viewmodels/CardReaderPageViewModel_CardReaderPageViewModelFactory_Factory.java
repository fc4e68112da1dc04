package com.fenvevo.merchant.reader.viewmodels;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetNextTroubleshootingStepUseCase;
import com.fenvevo.merchant.reader.ui.mapper.CardReaderTileMapper;
import com.fenvevo.merchant.reader.ui.mapper.MerchantActivationCodeMapper;
import com.fenvevo.merchant.reader.ui.mapper.ToggleHeaderMapper;

import unnamed.Provider2;

/**
 * Supplies the nested CardReaderPageViewModelFactory from eight providers; each get call resolves
 * every provider once and returns a new factory.
 */
public final class CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory implements Provider2 {
  private final Provider2 readerConfigurationModelProvider;

  private final Provider2 cardReaderTileMapperProvider;

  private final Provider2 merchantActivationCodeMapperProvider;

  private final Provider2 toggleHeaderMapperProvider;

  private final Provider2 readerCoreManagerProvider;

  private final Provider2 cardReaderTileHelperProvider;

  private final Provider2 readerPreferencesManagerProvider;

  private final Provider2 getNextTroubleshootingStepUseCaseProvider;

  /**
   * Here the reader preferences provider comes before the troubleshooting use case provider, the
   * reverse of CardReaderPageViewModel_Factory; all parameters share the raw Provider2 type, so a
   * mix-up compiles and only fails at the casts in get.
   */
  public CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory(
      Provider2 readerConfigurationModelProvider,
      Provider2 cardReaderTileMapperProvider,
      Provider2 merchantActivationCodeMapperProvider,
      Provider2 toggleHeaderMapperProvider,
      Provider2 readerCoreManagerProvider,
      Provider2 cardReaderTileHelperProvider,
      Provider2 readerPreferencesManagerProvider,
      Provider2 getNextTroubleshootingStepUseCaseProvider) {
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
    // Each cast is checked at runtime; a provider wired to the wrong position throws
    // ClassCastException here.
    return newInstance((ReaderConfigurationModel) readerConfigurationModelProvider.get(), (CardReaderTileMapper) cardReaderTileMapperProvider.get(), (MerchantActivationCodeMapper) merchantActivationCodeMapperProvider.get(), (ToggleHeaderMapper) toggleHeaderMapperProvider.get(), (ReaderCoreManager) readerCoreManagerProvider.get(), (CardReaderTileHelper) cardReaderTileHelperProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get(), (GetNextTroubleshootingStepUseCase) getNextTroubleshootingStepUseCaseProvider.get());
  }

  /**
   * Forwards the providers to the constructor in the same order; the order must stay identical to
   * it.
   */
  public static CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory create(
      Provider2 readerConfigurationModelProvider,
      Provider2 cardReaderTileMapperProvider,
      Provider2 merchantActivationCodeMapperProvider,
      Provider2 toggleHeaderMapperProvider,
      Provider2 readerCoreManagerProvider,
      Provider2 cardReaderTileHelperProvider,
      Provider2 readerPreferencesManagerProvider,
      Provider2 getNextTroubleshootingStepUseCaseProvider) {
    return new CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory(readerConfigurationModelProvider, cardReaderTileMapperProvider, merchantActivationCodeMapperProvider, toggleHeaderMapperProvider, readerCoreManagerProvider, cardReaderTileHelperProvider, readerPreferencesManagerProvider, getNextTroubleshootingStepUseCaseProvider);
  }

  /**
   * Builds the nested factory from resolved dependencies, in the nested factory's constructor
   * order, with reader preferences before the troubleshooting use case.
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
