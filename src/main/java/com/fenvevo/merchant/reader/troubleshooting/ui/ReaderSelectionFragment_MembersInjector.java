/*
 * Sets three use-case fields of a ReaderSelectionFragment: the selection icon, the marketing name
 * and the troubleshooted reader array by country. The providers are captured at construction, and
 * injectMembers reads each of them once per call. The static inject methods write single fields
 * directly, so each can be used alone.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReaderSelectionFragment_MembersInjector implements MembersInjector<ReaderSelectionFragment> {
  private final Provider<GetReaderSelectionIconUseCase> getReaderSelectionIconUseCaseProvider;

  private final Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider;

  private final Provider<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider;

  /**
   * Only stores the three providers, and their order here fixes the argument order of create.
   */
  public ReaderSelectionFragment_MembersInjector(
      Provider<GetReaderSelectionIconUseCase> getReaderSelectionIconUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider) {
    this.getReaderSelectionIconUseCaseProvider = getReaderSelectionIconUseCaseProvider;
    this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
    this.getTroubleshootedReaderArrayByCountryUseCaseProvider = getTroubleshootedReaderArrayByCountryUseCaseProvider;
  }

  /**
   * Static factory equal to calling the constructor with the same three providers.
   */
  public static MembersInjector<ReaderSelectionFragment> create(
      Provider<GetReaderSelectionIconUseCase> getReaderSelectionIconUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<GetTroubleshootedReaderArrayByCountryUseCase> getTroubleshootedReaderArrayByCountryUseCaseProvider) {
    return new ReaderSelectionFragment_MembersInjector(getReaderSelectionIconUseCaseProvider, getReaderMarketingNameUseCaseProvider, getTroubleshootedReaderArrayByCountryUseCaseProvider);
  }

  /**
   * Direct assignment, so getReaderMarketingNameUseCase on the fragment must not be private.
   */
  public static void injectGetReaderMarketingNameUseCase(ReaderSelectionFragment instance,
      GetReaderMarketingNameUseCase getReaderMarketingNameUseCase) {
    instance.getReaderMarketingNameUseCase = getReaderMarketingNameUseCase;
  }

  /**
   * Direct assignment of the icon use case, stored as given without checks.
   */
  public static void injectGetReaderSelectionIconUseCase(ReaderSelectionFragment instance,
      GetReaderSelectionIconUseCase getReaderSelectionIconUseCase) {
    instance.getReaderSelectionIconUseCase = getReaderSelectionIconUseCase;
  }

  /**
   * Direct assignment of the by-country use case. ReaderSelectionViewModel_Factory also takes this
   * use case type, though each resolves it through its own provider.
   */
  public static void injectGetTroubleshootedReaderArrayByCountryUseCase(
      ReaderSelectionFragment instance,
      GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase) {
    instance.getTroubleshootedReaderArrayByCountryUseCase = getTroubleshootedReaderArrayByCountryUseCase;
  }

  @Override
  public void injectMembers(ReaderSelectionFragment instance) {
    // Fields are written in declaration order of the providers: icon, marketing name, then
    // by-country array. A throwing get() leaves the later fields unassigned.
    injectGetReaderSelectionIconUseCase(instance, getReaderSelectionIconUseCaseProvider.get());
    injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCaseProvider.get());
    injectGetTroubleshootedReaderArrayByCountryUseCase(instance, getTroubleshootedReaderArrayByCountryUseCaseProvider.get());
  }
}
