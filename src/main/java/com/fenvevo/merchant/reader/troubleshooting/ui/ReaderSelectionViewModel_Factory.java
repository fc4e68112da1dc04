/*
 * Builds a ReaderSelectionViewModel from its single constructor dependency, the troubleshooted
 * reader array by country use case. get() resolves the provider and calls newInstance, which
 * always constructs a new view model.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderSelectionViewModel_Factory implements Factory<ReaderSelectionViewModel> {
  private final Provider<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider;

  public ReaderSelectionViewModel_Factory(
      Provider<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider) {
    this.getTroubleshootedReaderArrayByCountryUseCaseProvider = getTroubleshootedReaderArrayByCountryUseCaseProvider;
  }

  public static ReaderSelectionViewModel_Factory create(
      Provider<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider) {
    return new ReaderSelectionViewModel_Factory(getTroubleshootedReaderArrayByCountryUseCaseProvider);
  }

  /**
   * Constructs the view model from an already resolved use case, without touching the provider.
   */
  public static ReaderSelectionViewModel newInstance(
      GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase) {
    return new ReaderSelectionViewModel(getTroubleshootedReaderArrayByCountryUseCase);
  }

  @Override
  public ReaderSelectionViewModel get() {
    // The provider is read on every call, so each get() returns a new view model. Whether they
    // share one use case depends on the provider's scoping.
    return newInstance(getTroubleshootedReaderArrayByCountryUseCaseProvider.get());
  }
}
