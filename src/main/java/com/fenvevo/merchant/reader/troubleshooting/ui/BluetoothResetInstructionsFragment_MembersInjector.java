/*
 * Fills the injectable fields of BluetoothResetInstructionsFragment from five dependency providers
 * under Dagger's MembersInjector contract. injectMembers resolves each provider once per call and
 * assigns the result through one static setter per field, in a fixed order. The static setters
 * write the fragment's fields directly, so those fields must stay visible to this package. Each
 * setter can also be called on its own to set a single field. A repeat call to injectMembers
 * overwrites every field with whatever the providers return at that time.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BluetoothResetInstructionsFragment_MembersInjector implements MembersInjector<BluetoothResetInstructionsFragment> {
  /**
   * Kept unresolved so that values are fetched only when a fragment is injected, not when this
   * injector is built.
   */
  private final Provider<WebUtil> webUtilProvider;

  private final Provider<ConfigProvider> appConfigProvider;

  private final Provider<GetBluetoothResetInstructionsUiModelUseCase> getBluetoothResetInstructionsUiModelUseCaseProvider;

  private final Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider;

  private final Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider;

  public BluetoothResetInstructionsFragment_MembersInjector(Provider<WebUtil> webUtilProvider,
      Provider<ConfigProvider> appConfigProvider,
      Provider<GetBluetoothResetInstructionsUiModelUseCase> getBluetoothResetInstructionsUiModelUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider) {
    this.webUtilProvider = webUtilProvider;
    this.appConfigProvider = appConfigProvider;
    this.getBluetoothResetInstructionsUiModelUseCaseProvider = getBluetoothResetInstructionsUiModelUseCaseProvider;
    this.getBaseSupportUrlByCountryUseCaseProvider = getBaseSupportUrlByCountryUseCaseProvider;
    this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface, with the providers in the same order
   * the constructor takes them.
   */
  public static MembersInjector<BluetoothResetInstructionsFragment> create(
      Provider<WebUtil> webUtilProvider, Provider<ConfigProvider> appConfigProvider,
      Provider<GetBluetoothResetInstructionsUiModelUseCase> getBluetoothResetInstructionsUiModelUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider) {
    return new BluetoothResetInstructionsFragment_MembersInjector(webUtilProvider, appConfigProvider, getBluetoothResetInstructionsUiModelUseCaseProvider, getBaseSupportUrlByCountryUseCaseProvider, getReaderMarketingNameUseCaseProvider);
  }

  @Override
  public void injectMembers(BluetoothResetInstructionsFragment instance) {
    // Fields are set one at a time. If a provider throws, the fields assigned earlier in this call
    // stay set and the later ones keep their old values.
    injectWebUtil(instance, webUtilProvider.get());
    injectAppConfigProvider(instance, appConfigProvider.get());
    injectGetBluetoothResetInstructionsUiModelUseCase(instance, getBluetoothResetInstructionsUiModelUseCaseProvider.get());
    injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCaseProvider.get());
    injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCaseProvider.get());
  }

  /**
   * Each static setter assigns one field and does nothing else, so it can replace a single
   * dependency without touching the other four.
   */
  public static void injectWebUtil(BluetoothResetInstructionsFragment instance, WebUtil webUtil) {
    instance.webUtil = webUtil;
  }

  public static void injectAppConfigProvider(BluetoothResetInstructionsFragment instance,
      ConfigProvider appConfigProvider) {
    instance.appConfigProvider = appConfigProvider;
  }

  public static void injectGetBluetoothResetInstructionsUiModelUseCase(
      BluetoothResetInstructionsFragment instance,
      GetBluetoothResetInstructionsUiModelUseCase getBluetoothResetInstructionsUiModelUseCase) {
    instance.getBluetoothResetInstructionsUiModelUseCase = getBluetoothResetInstructionsUiModelUseCase;
  }

  public static void injectGetBaseSupportUrlByCountryUseCase(
      BluetoothResetInstructionsFragment instance,
      GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase) {
    instance.getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase;
  }

  public static void injectGetReaderMarketingNameUseCase(
      BluetoothResetInstructionsFragment instance,
      GetReaderMarketingNameUseCase getReaderMarketingNameUseCase) {
    instance.getReaderMarketingNameUseCase = getReaderMarketingNameUseCase;
  }
}
