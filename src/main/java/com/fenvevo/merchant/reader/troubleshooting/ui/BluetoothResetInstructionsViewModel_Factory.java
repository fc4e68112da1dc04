/*
 * Builds BluetoothResetInstructionsViewModel from three use-case providers under Dagger's Factory
 * contract. create only stores the providers. get resolves them when called and hands the results
 * to newInstance, the one place that calls the view model constructor. Each get call yields a new
 * view model.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothResetInstructionsViewModel_Factory implements Factory<BluetoothResetInstructionsViewModel> {
  /**
   * The field order follows the view model constructor, which takes the marketing-name use case
   * before the support-URL one, unlike the fragment injector's order.
   */
  private final Provider<GetBluetoothResetInstructionsUiModelUseCase> getBluetoothResetInstructionsUiModelUseCaseProvider;

  private final Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider;

  private final Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider;

  public BluetoothResetInstructionsViewModel_Factory(
      Provider<GetBluetoothResetInstructionsUiModelUseCase> getBluetoothResetInstructionsUiModelUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    this.getBluetoothResetInstructionsUiModelUseCaseProvider = getBluetoothResetInstructionsUiModelUseCaseProvider;
    this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
    this.getBaseSupportUrlByCountryUseCaseProvider = getBaseSupportUrlByCountryUseCaseProvider;
  }

  @Override
  public BluetoothResetInstructionsViewModel get() {
    // Resolved in constructor order on every call, so whether two view models share use-case
    // instances depends on what the providers return.
    return newInstance(getBluetoothResetInstructionsUiModelUseCaseProvider.get(), getReaderMarketingNameUseCaseProvider.get(), getBaseSupportUrlByCountryUseCaseProvider.get());
  }

  public static BluetoothResetInstructionsViewModel_Factory create(
      Provider<GetBluetoothResetInstructionsUiModelUseCase> getBluetoothResetInstructionsUiModelUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    return new BluetoothResetInstructionsViewModel_Factory(getBluetoothResetInstructionsUiModelUseCaseProvider, getReaderMarketingNameUseCaseProvider, getBaseSupportUrlByCountryUseCaseProvider);
  }

  public static BluetoothResetInstructionsViewModel newInstance(
      GetBluetoothResetInstructionsUiModelUseCase getBluetoothResetInstructionsUiModelUseCase,
      GetReaderMarketingNameUseCase getReaderMarketingNameUseCase,
      GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase) {
    // Arguments go to the constructor by position, so a new dependency must be added here, in get
    // and in create, in the same order.
    return new BluetoothResetInstructionsViewModel(getBluetoothResetInstructionsUiModelUseCase, getReaderMarketingNameUseCase, getBaseSupportUrlByCountryUseCase);
  }
}
