package com.fenvevo.merchant.reader.plugandplay;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;

import unnamed.Provider2;

/**
 * Four providers, each resolved inside get(). Two of them supply other use cases from this
 * package. Building this one therefore also builds ToggleSoloUsbModeUseCase and
 * EnableCardReaderPaymentOptionUseCase through their own providers.
 */
public final class ConnectUSBCardReaderUseCase_Factory implements Provider2 {
  private final Provider2 cardReaderSetupControllerProvider;

  private final Provider2 toggleSoloUsbModeUseCaseProvider;

  private final Provider2 enableCardReaderPaymentOptionUseCaseProvider;

  private final Provider2 eventBusWrapperProvider;

  public ConnectUSBCardReaderUseCase_Factory(
      Provider2 cardReaderSetupControllerProvider,
      Provider2 toggleSoloUsbModeUseCaseProvider,
      Provider2 enableCardReaderPaymentOptionUseCaseProvider,
      Provider2 eventBusWrapperProvider) {
    this.cardReaderSetupControllerProvider = cardReaderSetupControllerProvider;
    this.toggleSoloUsbModeUseCaseProvider = toggleSoloUsbModeUseCaseProvider;
    this.enableCardReaderPaymentOptionUseCaseProvider = enableCardReaderPaymentOptionUseCaseProvider;
    this.eventBusWrapperProvider = eventBusWrapperProvider;
  }

  public static ConnectUSBCardReaderUseCase_Factory create(
      Provider2 cardReaderSetupControllerProvider,
      Provider2 toggleSoloUsbModeUseCaseProvider,
      Provider2 enableCardReaderPaymentOptionUseCaseProvider,
      Provider2 eventBusWrapperProvider) {
    return new ConnectUSBCardReaderUseCase_Factory(cardReaderSetupControllerProvider, toggleSoloUsbModeUseCaseProvider, enableCardReaderPaymentOptionUseCaseProvider, eventBusWrapperProvider);
  }

  public static ConnectUSBCardReaderUseCase newInstance(
      CardReaderSetupController cardReaderSetupController,
      ToggleSoloUsbModeUseCase toggleSoloUsbModeUseCase,
      EnableCardReaderPaymentOptionUseCase enableCardReaderPaymentOptionUseCase,
      EventBusWrapper eventBusWrapper) {
    return new ConnectUSBCardReaderUseCase(cardReaderSetupController, toggleSoloUsbModeUseCase, enableCardReaderPaymentOptionUseCase, eventBusWrapper);
  }

  /**
   * Providers are invoked in constructor order. Each cast is unchecked against the provider's
   * result, so a wiring mistake surfaces here as ClassCastException rather than when the factory
   * is created.
   */
  @Override
  public ConnectUSBCardReaderUseCase get() {
    return newInstance((CardReaderSetupController) cardReaderSetupControllerProvider.get(), (ToggleSoloUsbModeUseCase) toggleSoloUsbModeUseCaseProvider.get(), (EnableCardReaderPaymentOptionUseCase) enableCardReaderPaymentOptionUseCaseProvider.get(), (EventBusWrapper) eventBusWrapperProvider.get());
  }
}
