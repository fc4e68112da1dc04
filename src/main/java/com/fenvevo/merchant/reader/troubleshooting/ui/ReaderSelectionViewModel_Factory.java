package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase;

import unnamed.Provider2;

/**
 * Builds a ReaderSelectionViewModel, which needs only the country-based reader array use case,
 * unlike the fragment, which also takes the icon and name use cases.
 */
public final class ReaderSelectionViewModel_Factory implements Provider2<ReaderSelectionViewModel> {
  private final Provider2<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider;

  public ReaderSelectionViewModel_Factory(
      Provider2<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider) {
    this.getTroubleshootedReaderArrayByCountryUseCaseProvider = getTroubleshootedReaderArrayByCountryUseCaseProvider;
  }

  public static ReaderSelectionViewModel_Factory create(
      Provider2<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider) {
    return new ReaderSelectionViewModel_Factory(getTroubleshootedReaderArrayByCountryUseCaseProvider);
  }

  /**
   * Direct constructor path for callers that already hold the use case.
   */
  public static ReaderSelectionViewModel newInstance(
      GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase) {
    return new ReaderSelectionViewModel(getTroubleshootedReaderArrayByCountryUseCase);
  }

  /**
   * Returns a new view model on each call, resolving the provider each time.
   */
  @Override
  public ReaderSelectionViewModel get() {
    return newInstance(getTroubleshootedReaderArrayByCountryUseCaseProvider.get());
  }
}
