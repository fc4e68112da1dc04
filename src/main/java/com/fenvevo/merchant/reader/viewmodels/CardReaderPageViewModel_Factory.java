/*
 * Provides CardReaderPageViewModel instances to Dagger from eight stored dependency providers.
 * Construction and create only keep the providers. get resolves them on each call, casts the
 * results and hands them to newInstance, the single place that calls the CardReaderPageViewModel
 * constructor. Throughout this class the troubleshooting use case comes seventh and the reader
 * preferences manager eighth. That is the reverse of the positions those two take in
 * CardReaderPageViewModel_CardReaderPageViewModelFactory_Factory.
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

public final class CardReaderPageViewModel_Factory implements Factory {
  private final Provider readerConfigurationModelProvider;

  private final Provider cardReaderTileMapperProvider;

  private final Provider merchantActivationCodeMapperProvider;

  private final Provider toggleHeaderMapperProvider;

  private final Provider readerCoreManagerProvider;

  private final Provider cardReaderTileHelperProvider;

  /**
   * Because the fields are raw Provider, passing the last two providers to create in swapped order
   * compiles. The mistake only shows up as a ClassCastException in get.
   */
  private final Provider getNextTroubleshootingStepUseCaseProvider;

  private final Provider readerPreferencesManagerProvider;

  public CardReaderPageViewModel_Factory(
      Provider readerConfigurationModelProvider,
      Provider cardReaderTileMapperProvider,
      Provider merchantActivationCodeMapperProvider,
      Provider toggleHeaderMapperProvider,
      Provider readerCoreManagerProvider,
      Provider cardReaderTileHelperProvider,
      Provider getNextTroubleshootingStepUseCaseProvider,
      Provider readerPreferencesManagerProvider) {
    this.readerConfigurationModelProvider = readerConfigurationModelProvider;
    this.cardReaderTileMapperProvider = cardReaderTileMapperProvider;
    this.merchantActivationCodeMapperProvider = merchantActivationCodeMapperProvider;
    this.toggleHeaderMapperProvider = toggleHeaderMapperProvider;
    this.readerCoreManagerProvider = readerCoreManagerProvider;
    this.cardReaderTileHelperProvider = cardReaderTileHelperProvider;
    this.getNextTroubleshootingStepUseCaseProvider = getNextTroubleshootingStepUseCaseProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
  }

  @Override
  public CardReaderPageViewModel get() {
    // Every call resolves each provider once, left to right, and builds a new
    // CardReaderPageViewModel. Whether view models share dependencies depends on what the
    // providers return, not on this class.
    return newInstance((ReaderConfigurationModel) readerConfigurationModelProvider.get(), (CardReaderTileMapper) cardReaderTileMapperProvider.get(), (MerchantActivationCodeMapper) merchantActivationCodeMapperProvider.get(), (ToggleHeaderMapper) toggleHeaderMapperProvider.get(), (ReaderCoreManager) readerCoreManagerProvider.get(), (CardReaderTileHelper) cardReaderTileHelperProvider.get(), (GetNextTroubleshootingStepUseCase) getNextTroubleshootingStepUseCaseProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
  }

  /**
   * Static builder with the same eight-argument order as the constructor. It adds no checks, so a
   * null provider only fails when get is called.
   */
  public static CardReaderPageViewModel_Factory create(
      Provider readerConfigurationModelProvider,
      Provider cardReaderTileMapperProvider,
      Provider merchantActivationCodeMapperProvider,
      Provider toggleHeaderMapperProvider,
      Provider readerCoreManagerProvider,
      Provider cardReaderTileHelperProvider,
      Provider getNextTroubleshootingStepUseCaseProvider,
      Provider readerPreferencesManagerProvider) {
    return new CardReaderPageViewModel_Factory(readerConfigurationModelProvider, cardReaderTileMapperProvider, merchantActivationCodeMapperProvider, toggleHeaderMapperProvider, readerCoreManagerProvider, cardReaderTileHelperProvider, getNextTroubleshootingStepUseCaseProvider, readerPreferencesManagerProvider);
  }

  /**
   * Forwards already resolved dependencies straight to the CardReaderPageViewModel constructor
   * without touching any provider, so callers holding ready objects can build a view model with
   * it.
   */
  public static CardReaderPageViewModel newInstance(
      ReaderConfigurationModel readerConfigurationModel,
      CardReaderTileMapper cardReaderTileMapper,
      MerchantActivationCodeMapper merchantActivationCodeMapper,
      ToggleHeaderMapper toggleHeaderMapper, ReaderCoreManager readerCoreManager,
      CardReaderTileHelper cardReaderTileHelper,
      GetNextTroubleshootingStepUseCase getNextTroubleshootingStepUseCase,
      ReaderPreferencesManager readerPreferencesManager) {
    return new CardReaderPageViewModel(readerConfigurationModel, cardReaderTileMapper, merchantActivationCodeMapper, toggleHeaderMapper, readerCoreManager, cardReaderTileHelper, getNextTroubleshootingStepUseCase, readerPreferencesManager);
  }
}
