/*
 * Fills the four injectable fields of BluetoothSetupInstructionsFragment from providers under
 * Dagger's MembersInjector contract. injectMembers asks each provider for a value once per call
 * and stores it through the matching static setter, in the order the fields are declared. The
 * setters assign the fragment's fields directly, so those fields must be reachable from this
 * package. Each setter can be used alone to set one dependency. A second injectMembers call
 * replaces all four fields with the providers' current values.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BluetoothSetupInstructionsFragment_MembersInjector implements MembersInjector<BluetoothSetupInstructionsFragment> {
  /**
   * These providers are kept unresolved, so no value is fetched until a fragment is injected.
   */
  private final Provider<WebUtil> webUtilProvider;

  private final Provider<ConfigProvider> appConfigProvider;

  private final Provider<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider;

  private final Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider;

  public BluetoothSetupInstructionsFragment_MembersInjector(Provider<WebUtil> webUtilProvider,
      Provider<ConfigProvider> appConfigProvider,
      Provider<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    this.webUtilProvider = webUtilProvider;
    this.appConfigProvider = appConfigProvider;
    this.getBluetoothSetupInstructionsUiModelUseCaseProvider = getBluetoothSetupInstructionsUiModelUseCaseProvider;
    this.getBaseSupportUrlByCountryUseCaseProvider = getBaseSupportUrlByCountryUseCaseProvider;
  }

  /**
   * This static entry point stores the four providers without resolving them and returns the
   * injector as its interface type.
   */
  public static MembersInjector<BluetoothSetupInstructionsFragment> create(
      Provider<WebUtil> webUtilProvider, Provider<ConfigProvider> appConfigProvider,
      Provider<GetBluetoothSetupInstructionsUiModelUseCase> getBluetoothSetupInstructionsUiModelUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    return new BluetoothSetupInstructionsFragment_MembersInjector(webUtilProvider, appConfigProvider, getBluetoothSetupInstructionsUiModelUseCaseProvider, getBaseSupportUrlByCountryUseCaseProvider);
  }

  @Override
  public void injectMembers(BluetoothSetupInstructionsFragment instance) {
    // If a provider throws partway, the fields set before it keep their new values and the rest
    // stay as they were.
    injectWebUtil(instance, webUtilProvider.get());
    injectAppConfigProvider(instance, appConfigProvider.get());
    injectGetBluetoothSetupInstructionsUiModelUseCase(instance, getBluetoothSetupInstructionsUiModelUseCaseProvider.get());
    injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCaseProvider.get());
  }

  public static void injectWebUtil(BluetoothSetupInstructionsFragment instance, WebUtil webUtil) {
    instance.webUtil = webUtil;
  }

  public static void injectAppConfigProvider(BluetoothSetupInstructionsFragment instance,
      ConfigProvider appConfigProvider) {
    instance.appConfigProvider = appConfigProvider;
  }

  public static void injectGetBluetoothSetupInstructionsUiModelUseCase(
      BluetoothSetupInstructionsFragment instance,
      GetBluetoothSetupInstructionsUiModelUseCase getBluetoothSetupInstructionsUiModelUseCase) {
    // This setter and the use case it assigns are the only difference from the reset-instructions
    // injector; the other three setters follow the same pattern.
    instance.getBluetoothSetupInstructionsUiModelUseCase = getBluetoothSetupInstructionsUiModelUseCase;
  }

  public static void injectGetBaseSupportUrlByCountryUseCase(
      BluetoothSetupInstructionsFragment instance,
      GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase) {
    instance.getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase;
  }
}
