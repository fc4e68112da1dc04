/*
 * Builds BluetoothSetupInstructionsViewModel from two use-case providers under Dagger's Factory
 * contract. create stores the providers, and get resolves both when called and passes them to
 * newInstance. Only newInstance calls the view model constructor, and every get produces a new
 * view model.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothSetupInstructionsViewModel_Factory implements Factory<BluetoothSetupInstructionsViewModel> {
  private final Provider<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider;

  private final Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider;

  public BluetoothSetupInstructionsViewModel_Factory(
      Provider<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    this.getBluetoothSetupInstructionsUiModelUseCaseProvider = getBluetoothSetupInstructionsUiModelUseCaseProvider;
    this.getBaseSupportUrlByCountryUseCaseProvider = getBaseSupportUrlByCountryUseCaseProvider;
  }

  @Override
  public BluetoothSetupInstructionsViewModel get() {
    // The setup-instructions use case is read before the support-URL use case to match the
    // constructor's parameter order. A provider that throws stops the call before any view model
    // exists.
    return newInstance(getBluetoothSetupInstructionsUiModelUseCaseProvider.get(), getBaseSupportUrlByCountryUseCaseProvider.get());
  }

  public static BluetoothSetupInstructionsViewModel_Factory create(
      Provider<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    return new BluetoothSetupInstructionsViewModel_Factory(getBluetoothSetupInstructionsUiModelUseCaseProvider, getBaseSupportUrlByCountryUseCaseProvider);
  }

  public static BluetoothSetupInstructionsViewModel newInstance(
      GetBluetoothSetupInstructionsUiModelUseCase getBluetoothSetupInstructionsUiModelUseCase,
      GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase) {
    // Arguments are passed by position, so any change to the constructor's parameters must be
    // mirrored here, in get and in create.
    return new BluetoothSetupInstructionsViewModel(getBluetoothSetupInstructionsUiModelUseCase, getBaseSupportUrlByCountryUseCase);
  }
}
