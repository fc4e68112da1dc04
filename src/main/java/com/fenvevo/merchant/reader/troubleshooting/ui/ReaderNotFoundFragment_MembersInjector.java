/*
 * Sets the two use-case fields of a ReaderNotFoundFragment, one for the not-found UI model and one
 * for the reader marketing name. Both values come from providers stored at construction. Each
 * injectMembers call reads every provider once and writes the result straight into the fragment.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReaderNotFoundFragment_MembersInjector implements MembersInjector<ReaderNotFoundFragment> {
  private final Provider<GetReaderNotFoundUiModelUseCase> getReaderNotFoundUiModelUseCaseProvider;

  private final Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider;

  /**
   * Keeps the providers unresolved, so building the injector never creates a use case.
   */
  public ReaderNotFoundFragment_MembersInjector(
      Provider<GetReaderNotFoundUiModelUseCase> getReaderNotFoundUiModelUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider) {
    this.getReaderNotFoundUiModelUseCaseProvider = getReaderNotFoundUiModelUseCaseProvider;
    this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
  }

  public static MembersInjector<ReaderNotFoundFragment> create(
      Provider<GetReaderNotFoundUiModelUseCase> getReaderNotFoundUiModelUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider) {
    return new ReaderNotFoundFragment_MembersInjector(getReaderNotFoundUiModelUseCaseProvider, getReaderMarketingNameUseCaseProvider);
  }

  /**
   * Direct field assignment, so getReaderMarketingNameUseCase on the fragment must not be private.
   * It can be called alone to set only this field.
   */
  public static void injectGetReaderMarketingNameUseCase(ReaderNotFoundFragment instance,
      GetReaderMarketingNameUseCase getReaderMarketingNameUseCase) {
    instance.getReaderMarketingNameUseCase = getReaderMarketingNameUseCase;
  }

  /**
   * Direct field assignment for getReaderNotFoundUiModelUseCase, stored as given with no null
   * check.
   */
  public static void injectGetReaderNotFoundUiModelUseCase(ReaderNotFoundFragment instance,
      GetReaderNotFoundUiModelUseCase getReaderNotFoundUiModelUseCase) {
    instance.getReaderNotFoundUiModelUseCase = getReaderNotFoundUiModelUseCase;
  }

  @Override
  public void injectMembers(ReaderNotFoundFragment instance) {
    // The UI-model use case is set before the marketing-name one. If the first get() throws,
    // neither field is written.
    injectGetReaderNotFoundUiModelUseCase(instance, getReaderNotFoundUiModelUseCaseProvider.get());
    injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCaseProvider.get());
  }
}
