/*
 * Wires five dependencies into a BtResetOptionFragment: the reset option UI model use case, the
 * reader marketing name use case, the Bluetooth toggle use case and two Bluetooth helpers. The
 * constructor, or create, stores one provider for each. injectMembers reads each provider once and
 * routes the value through a static inject method that assigns the fragment's field. Those methods
 * are public, so a single field can be set without running the full injection.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;
import com.fenvevo.merchant.reader.usecase.ToggleBluetoothUseCase;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds providers rather than values, so each injectMembers call asks for the dependencies again
 * instead of reusing what an earlier call received.
 */
public final class BtResetOptionFragment_MembersInjector implements MembersInjector<BtResetOptionFragment> {
  private final Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider;

  private final Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider;

  private final Provider<ToggleBluetoothUseCase> toggleBluetoothUseCaseProvider;

  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  private final Provider<BluetoothStateChangeHelper> bluetoothStateChangeHelperProvider;

  /**
   * No provider is called here; building any dependency waits until injectMembers.
   */
  public BtResetOptionFragment_MembersInjector(
      Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<ToggleBluetoothUseCase> toggleBluetoothUseCaseProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<BluetoothStateChangeHelper> bluetoothStateChangeHelperProvider) {
    this.getBtResetOptionUiModelUseCaseProvider = getBtResetOptionUiModelUseCaseProvider;
    this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
    this.toggleBluetoothUseCaseProvider = toggleBluetoothUseCaseProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.bluetoothStateChangeHelperProvider = bluetoothStateChangeHelperProvider;
  }

  public static MembersInjector<BtResetOptionFragment> create(
      Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<ToggleBluetoothUseCase> toggleBluetoothUseCaseProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<BluetoothStateChangeHelper> bluetoothStateChangeHelperProvider) {
    return new BtResetOptionFragment_MembersInjector(getBtResetOptionUiModelUseCaseProvider, getReaderMarketingNameUseCaseProvider, toggleBluetoothUseCaseProvider, bluetoothHelperProvider, bluetoothStateChangeHelperProvider);
  }

  /**
   * Like every inject method in this class, it overwrites the field unconditionally. Calling it
   * after injectMembers therefore replaces the injected helper, and a null argument is stored as
   * is.
   */
  public static void injectBluetoothHelper(BtResetOptionFragment instance,
      BluetoothHelper bluetoothHelper) {
    instance.bluetoothHelper = bluetoothHelper;
  }

  public static void injectBluetoothStateChangeHelper(BtResetOptionFragment instance,
      BluetoothStateChangeHelper bluetoothStateChangeHelper) {
    instance.bluetoothStateChangeHelper = bluetoothStateChangeHelper;
  }

  public static void injectGetBtResetOptionUiModelUseCase(BtResetOptionFragment instance,
      GetBtResetOptionUiModelUseCase getBtResetOptionUiModelUseCase) {
    instance.getBtResetOptionUiModelUseCase = getBtResetOptionUiModelUseCase;
  }

  public static void injectGetReaderMarketingNameUseCase(BtResetOptionFragment instance,
      GetReaderMarketingNameUseCase getReaderMarketingNameUseCase) {
    instance.getReaderMarketingNameUseCase = getReaderMarketingNameUseCase;
  }

  public static void injectToggleBluetoothUseCase(BtResetOptionFragment instance,
      ToggleBluetoothUseCase toggleBluetoothUseCase) {
    instance.toggleBluetoothUseCase = toggleBluetoothUseCase;
  }

  /**
   * Fields are filled in this order: UI model use case, marketing name, Bluetooth toggle,
   * Bluetooth helper, state change helper. If a get call throws, the earlier fields stay assigned
   * and the later ones keep what they held before.
   */
  @Override
  public void injectMembers(BtResetOptionFragment instance) {
    injectGetBtResetOptionUiModelUseCase(instance, getBtResetOptionUiModelUseCaseProvider.get());
    injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCaseProvider.get());
    injectToggleBluetoothUseCase(instance, toggleBluetoothUseCaseProvider.get());
    injectBluetoothHelper(instance, bluetoothHelperProvider.get());
    injectBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
  }
}
