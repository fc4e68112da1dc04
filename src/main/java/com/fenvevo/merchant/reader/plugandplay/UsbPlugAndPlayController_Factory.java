package com.fenvevo.merchant.reader.plugandplay;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;

import unnamed.Provider2;

/**
 * Seven providers, stored unresolved. Building the controller pulls in
 * ConnectUSBCardReaderUseCase, which needs four dependencies of its own. A single get() here can
 * therefore construct a whole chain of objects.
 */
public final class UsbPlugAndPlayController_Factory implements Provider2 {
  private final Provider2 featureUtilsProvider;

  /**
   * Despite its name, this field is the provider of a ConfigProvider, not the ConfigProvider
   * itself. The newInstance parameter of the same name is the resolved value.
   */
  private final Provider2 configProvider;

  private final Provider2 soloUsbIdentifierProvider;

  private final Provider2 toastHelperProvider;

  private final Provider2 connectUSBCardReaderUseCaseProvider;

  private final Provider2 checkUsbPermissionsUseCaseProvider;

  private final Provider2 dispatcherProvider;

  public UsbPlugAndPlayController_Factory(Provider2 featureUtilsProvider,
      Provider2 configProvider, Provider2 soloUsbIdentifierProvider,
      Provider2 toastHelperProvider,
      Provider2 connectUSBCardReaderUseCaseProvider,
      Provider2 checkUsbPermissionsUseCaseProvider,
      Provider2 dispatcherProvider) {
    this.featureUtilsProvider = featureUtilsProvider;
    this.configProvider = configProvider;
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
    this.toastHelperProvider = toastHelperProvider;
    this.connectUSBCardReaderUseCaseProvider = connectUSBCardReaderUseCaseProvider;
    this.checkUsbPermissionsUseCaseProvider = checkUsbPermissionsUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static UsbPlugAndPlayController_Factory create(Provider2 featureUtilsProvider,
      Provider2 configProvider, Provider2 soloUsbIdentifierProvider,
      Provider2 toastHelperProvider,
      Provider2 connectUSBCardReaderUseCaseProvider,
      Provider2 checkUsbPermissionsUseCaseProvider,
      Provider2 dispatcherProvider) {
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

  /**
   * The get() calls follow the constructor parameter order. A provider yielding the wrong type
   * throws ClassCastException at its cast.
   */
  @Override
  public UsbPlugAndPlayController get() {
    return newInstance((FeatureUtils) featureUtilsProvider.get(), (ConfigProvider) configProvider.get(), (SoloUsbIdentifier) soloUsbIdentifierProvider.get(), (UsbPlugAndPlayToastHelper) toastHelperProvider.get(), (ConnectUSBCardReaderUseCase) connectUSBCardReaderUseCaseProvider.get(), (CheckUsbPermissionsUseCase) checkUsbPermissionsUseCaseProvider.get(), (CoroutinesDispatcherProvider) dispatcherProvider.get());
  }
}
