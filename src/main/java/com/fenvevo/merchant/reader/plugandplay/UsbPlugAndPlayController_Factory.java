/*
 * Wires UsbPlugAndPlayController from seven providers: FeatureUtils, ConfigProvider,
 * SoloUsbIdentifier, UsbPlugAndPlayToastHelper, ConnectUSBCardReaderUseCase,
 * CheckUsbPermissionsUseCase and CoroutinesDispatcherProvider. Three of these, the toast helper
 * and the two use cases, are types that other factories in this package build. Depending on what
 * the providers do, one get() here can set off their construction as well. The constructor and
 * create() only store the providers, and get() builds a new controller on every call.
 */
package com.fenvevo.merchant.reader.plugandplay;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UsbPlugAndPlayController_Factory implements Factory {
  private final Provider featureUtilsProvider;

  /**
   * Holds a Provider that yields a ConfigProvider, not a ConfigProvider itself. In get(), calling
   * this field's get() produces the object that is passed on.
   */
  private final Provider configProvider;

  private final Provider soloUsbIdentifierProvider;

  private final Provider toastHelperProvider;

  private final Provider connectUSBCardReaderUseCaseProvider;

  private final Provider checkUsbPermissionsUseCaseProvider;

  /**
   * Likewise a Provider whose result is a CoroutinesDispatcherProvider.
   */
  private final Provider dispatcherProvider;

  public UsbPlugAndPlayController_Factory(Provider featureUtilsProvider,
      Provider configProvider, Provider soloUsbIdentifierProvider,
      Provider toastHelperProvider,
      Provider connectUSBCardReaderUseCaseProvider,
      Provider checkUsbPermissionsUseCaseProvider,
      Provider dispatcherProvider) {
    this.featureUtilsProvider = featureUtilsProvider;
    this.configProvider = configProvider;
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
    this.toastHelperProvider = toastHelperProvider;
    this.connectUSBCardReaderUseCaseProvider = connectUSBCardReaderUseCaseProvider;
    this.checkUsbPermissionsUseCaseProvider = checkUsbPermissionsUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static UsbPlugAndPlayController_Factory create(Provider featureUtilsProvider,
      Provider configProvider, Provider soloUsbIdentifierProvider,
      Provider toastHelperProvider,
      Provider connectUSBCardReaderUseCaseProvider,
      Provider checkUsbPermissionsUseCaseProvider,
      Provider dispatcherProvider) {
    return new UsbPlugAndPlayController_Factory(featureUtilsProvider, configProvider, soloUsbIdentifierProvider, toastHelperProvider, connectUSBCardReaderUseCaseProvider, checkUsbPermissionsUseCaseProvider, dispatcherProvider);
  }

  public static UsbPlugAndPlayController newInstance(FeatureUtils featureUtils,
      ConfigProvider configProvider, SoloUsbIdentifier soloUsbIdentifier,
      UsbPlugAndPlayToastHelper toastHelper,
      ConnectUSBCardReaderUseCase connectUSBCardReaderUseCase,
      CheckUsbPermissionsUseCase checkUsbPermissionsUseCase,
      CoroutinesDispatcherProvider dispatcherProvider) {
    return new UsbPlugAndPlayController(featureUtils, configProvider, soloUsbIdentifier, toastHelper, connectUSBCardReaderUseCase, checkUsbPermissionsUseCase, dispatcherProvider);
  }

  @Override
  public UsbPlugAndPlayController get() {
    // Providers are resolved in parameter order, left to right, and the seven casts must line up
    // with newInstance()'s parameters. Because the providers are raw, a misordered create() call
    // compiles and fails only here.
    return newInstance((FeatureUtils) featureUtilsProvider.get(), (ConfigProvider) configProvider.get(), (SoloUsbIdentifier) soloUsbIdentifierProvider.get(), (UsbPlugAndPlayToastHelper) toastHelperProvider.get(), (ConnectUSBCardReaderUseCase) connectUSBCardReaderUseCaseProvider.get(), (CheckUsbPermissionsUseCase) checkUsbPermissionsUseCaseProvider.get(), (CoroutinesDispatcherProvider) dispatcherProvider.get());
  }
}
