package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;

import unnamed.Provider2;

/**
 * Supplies the setup view model with its two use cases on every get().
 */
public final class BluetoothSetupInstructionsViewModel_Factory implements Provider2<BluetoothSetupInstructionsViewModel> {
  private final Provider2<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider;

  private final Provider2<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider;

  public BluetoothSetupInstructionsViewModel_Factory(
      Provider2<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider,
      Provider2<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    this.getBluetoothSetupInstructionsUiModelUseCaseProvider = getBluetoothSetupInstructionsUiModelUseCaseProvider;
    this.getBaseSupportUrlByCountryUseCaseProvider = getBaseSupportUrlByCountryUseCaseProvider;
  }

  @Override
  public BluetoothSetupInstructionsViewModel get() {
    // Providers are resolved per call, so no instance is cached here.
    return newInstance(getBluetoothSetupInstructionsUiModelUseCaseProvider.get(), getBaseSupportUrlByCountryUseCaseProvider.get());
  }

  public static BluetoothSetupInstructionsViewModel_Factory create(
      Provider2<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider,
      Provider2<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    return new BluetoothSetupInstructionsViewModel_Factory(getBluetoothSetupInstructionsUiModelUseCaseProvider, getBaseSupportUrlByCountryUseCaseProvider);
  }

  /**
   * Argument order must follow the view model constructor.
   */
  public static BluetoothSetupInstructionsViewModel newInstance(
      GetBluetoothSetupInstructionsUiModelUseCase getBluetoothSetupInstructionsUiModelUseCase,
      GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase) {
    return new BluetoothSetupInstructionsViewModel(getBluetoothSetupInstructionsUiModelUseCase, getBaseSupportUrlByCountryUseCase);
  }
}
