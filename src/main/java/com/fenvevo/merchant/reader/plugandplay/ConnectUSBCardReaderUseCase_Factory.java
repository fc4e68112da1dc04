/*
 * Assembles ConnectUSBCardReaderUseCase from four dependencies: a CardReaderSetupController, a
 * ToggleSoloUsbModeUseCase, an EnableCardReaderPaymentOptionUseCase and an EventBusWrapper. The
 * two use case dependencies are types that ToggleSoloUsbModeUseCase_Factory and
 * EnableCardReaderPaymentOptionUseCase_Factory can build. When the providers delegate to those
 * factories, one get() here also sets off their construction. The providers are held untouched
 * until get(), which resolves all four each time and builds a new use case.
 */
package com.fenvevo.merchant.reader.plugandplay;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectUSBCardReaderUseCase_Factory implements Factory {
  private final Provider cardReaderSetupControllerProvider;

  private final Provider toggleSoloUsbModeUseCaseProvider;

  private final Provider enableCardReaderPaymentOptionUseCaseProvider;

  private final Provider eventBusWrapperProvider;

  public ConnectUSBCardReaderUseCase_Factory(
      Provider cardReaderSetupControllerProvider,
      Provider toggleSoloUsbModeUseCaseProvider,
      Provider enableCardReaderPaymentOptionUseCaseProvider,
      Provider eventBusWrapperProvider) {
    this.cardReaderSetupControllerProvider = cardReaderSetupControllerProvider;
    this.toggleSoloUsbModeUseCaseProvider = toggleSoloUsbModeUseCaseProvider;
    this.enableCardReaderPaymentOptionUseCaseProvider = enableCardReaderPaymentOptionUseCaseProvider;
    this.eventBusWrapperProvider = eventBusWrapperProvider;
  }

  /**
   * All four dependencies have distinct types, but the providers are raw. Passing them to create()
   * in the wrong order therefore still compiles, and the mistake surfaces only at the casts in
   * get().
   */
  public static ConnectUSBCardReaderUseCase_Factory create(
      Provider cardReaderSetupControllerProvider,
      Provider toggleSoloUsbModeUseCaseProvider,
      Provider enableCardReaderPaymentOptionUseCaseProvider,
      Provider eventBusWrapperProvider) {
    return new ConnectUSBCardReaderUseCase_Factory(cardReaderSetupControllerProvider, toggleSoloUsbModeUseCaseProvider, enableCardReaderPaymentOptionUseCaseProvider, eventBusWrapperProvider);
  }

  public static ConnectUSBCardReaderUseCase newInstance(
      CardReaderSetupController cardReaderSetupController,
      ToggleSoloUsbModeUseCase toggleSoloUsbModeUseCase,
      EnableCardReaderPaymentOptionUseCase enableCardReaderPaymentOptionUseCase,
      EventBusWrapper eventBusWrapper) {
    return new ConnectUSBCardReaderUseCase(cardReaderSetupController, toggleSoloUsbModeUseCase, enableCardReaderPaymentOptionUseCase, eventBusWrapper);
  }

  @Override
  public ConnectUSBCardReaderUseCase get() {
    return newInstance((CardReaderSetupController) cardReaderSetupControllerProvider.get(), (ToggleSoloUsbModeUseCase) toggleSoloUsbModeUseCaseProvider.get(), (EnableCardReaderPaymentOptionUseCase) enableCardReaderPaymentOptionUseCaseProvider.get(), (EventBusWrapper) eventBusWrapperProvider.get());
  }
}
