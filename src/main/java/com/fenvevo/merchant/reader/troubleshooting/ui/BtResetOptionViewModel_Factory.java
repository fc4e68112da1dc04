/*
 * Supplies BtResetOptionViewModel instances for Dagger from two providers: the reset option UI
 * model use case and the Bluetooth helper. get draws one value from each and passes them to
 * newInstance, which just calls the constructor, so every get yields a new view model.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BtResetOptionViewModel_Factory implements Factory<BtResetOptionViewModel> {
  private final Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider;

  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  public BtResetOptionViewModel_Factory(
      Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    this.getBtResetOptionUiModelUseCaseProvider = getBtResetOptionUiModelUseCaseProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
  }

  @Override
  public BtResetOptionViewModel get() {
    return newInstance(getBtResetOptionUiModelUseCaseProvider.get(), bluetoothHelperProvider.get());
  }

  public static BtResetOptionViewModel_Factory create(
      Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    return new BtResetOptionViewModel_Factory(getBtResetOptionUiModelUseCaseProvider, bluetoothHelperProvider);
  }

  /**
   * Takes ready values rather than providers, so a view model can be built without the factory.
   * Argument order must match the view model constructor.
   */
  public static BtResetOptionViewModel newInstance(
      GetBtResetOptionUiModelUseCase getBtResetOptionUiModelUseCase,
      BluetoothHelper bluetoothHelper) {
    return new BtResetOptionViewModel(getBtResetOptionUiModelUseCase, bluetoothHelper);
  }
}
