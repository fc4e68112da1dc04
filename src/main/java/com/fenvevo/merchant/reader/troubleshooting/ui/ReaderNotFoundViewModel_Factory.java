/*
 * Builds a ReaderNotFoundViewModel through its constructor, using the same two use cases that
 * ReaderNotFoundFragment_MembersInjector writes into the fragment. get() resolves both providers
 * and passes the results to newInstance. That method always runs new, so every get() returns a
 * separate view model.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderNotFoundViewModel_Factory implements Factory<ReaderNotFoundViewModel> {
  private final Provider<GetReaderNotFoundUiModelUseCase> getReaderNotFoundUiModelUseCaseProvider;

  private final Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider;

  /**
   * Stores the providers without calling them. Dependencies are resolved per get(), not at
   * construction.
   */
  public ReaderNotFoundViewModel_Factory(
      Provider<GetReaderNotFoundUiModelUseCase> getReaderNotFoundUiModelUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider) {
    this.getReaderNotFoundUiModelUseCaseProvider = getReaderNotFoundUiModelUseCaseProvider;
    this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
  }

  public static ReaderNotFoundViewModel_Factory create(
      Provider<GetReaderNotFoundUiModelUseCase> getReaderNotFoundUiModelUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider) {
    return new ReaderNotFoundViewModel_Factory(getReaderNotFoundUiModelUseCaseProvider, getReaderMarketingNameUseCaseProvider);
  }

  /**
   * Builds the view model straight from already resolved use cases, skipping the providers.
   * Arguments are passed in the constructor's order: UI-model use case first, then marketing name.
   */
  public static ReaderNotFoundViewModel newInstance(
      GetReaderNotFoundUiModelUseCase getReaderNotFoundUiModelUseCase,
      GetReaderMarketingNameUseCase getReaderMarketingNameUseCase) {
    return new ReaderNotFoundViewModel(getReaderNotFoundUiModelUseCase, getReaderMarketingNameUseCase);
  }

  @Override
  public ReaderNotFoundViewModel get() {
    // Both providers are read on every call, so two get() calls give two view models. Whether they
    // share use cases depends on the providers.
    return newInstance(getReaderNotFoundUiModelUseCaseProvider.get(), getReaderMarketingNameUseCaseProvider.get());
  }
}
