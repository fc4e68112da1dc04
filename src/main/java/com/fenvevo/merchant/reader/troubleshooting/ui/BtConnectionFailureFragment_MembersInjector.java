/*
 * Fills the six dependency fields of a BtConnectionFailureFragment from Dagger providers: web
 * util, config, the failure UI model use case, the country support URL use case, the reader
 * marketing name use case and the mobile device type use case. The constructor, or create, only
 * stores one javax.inject Provider per dependency. injectMembers then asks each provider for a
 * value and passes it to the matching public static inject method, which writes it straight into
 * the fragment's field. The static methods can also be called alone to set one field without the
 * others. Because each method assigns the field directly from this package, the target fields
 * cannot be private.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * One injector can serve many fragments: it keeps no reference to any fragment it fills, only the
 * six providers.
 */
public final class BtConnectionFailureFragment_MembersInjector implements MembersInjector<BtConnectionFailureFragment> {
  private final Provider<WebUtil> webUtilProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<GetBtConnectionFailureUiModelUseCase> getBtConnectionFailureUiModelUseCaseProvider;

  private final Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider;

  private final Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider;

  private final Provider<GetMobileDeviceTypeUseCase> getMobileDeviceTypeUseCaseProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is built until
   * injectMembers runs.
   */
  public BtConnectionFailureFragment_MembersInjector(Provider<WebUtil> webUtilProvider,
      Provider<ConfigProvider> configProvider,
      Provider<GetBtConnectionFailureUiModelUseCase> getBtConnectionFailureUiModelUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<GetMobileDeviceTypeUseCase> getMobileDeviceTypeUseCaseProvider) {
    this.webUtilProvider = webUtilProvider;
    this.configProvider = configProvider;
    this.getBtConnectionFailureUiModelUseCaseProvider = getBtConnectionFailureUiModelUseCaseProvider;
    this.getBaseSupportUrlByCountryUseCaseProvider = getBaseSupportUrlByCountryUseCaseProvider;
    this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
    this.getMobileDeviceTypeUseCaseProvider = getMobileDeviceTypeUseCaseProvider;
  }

  /**
   * Static entry point; argument order must match the constructor, since several parameters share
   * the generic shape Provider and a swap of two providers of the same type would compile.
   */
  public static MembersInjector<BtConnectionFailureFragment> create(
      Provider<WebUtil> webUtilProvider, Provider<ConfigProvider> configProvider,
      Provider<GetBtConnectionFailureUiModelUseCase> getBtConnectionFailureUiModelUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<GetMobileDeviceTypeUseCase> getMobileDeviceTypeUseCaseProvider) {
    return new BtConnectionFailureFragment_MembersInjector(webUtilProvider, configProvider, getBtConnectionFailureUiModelUseCaseProvider, getBaseSupportUrlByCountryUseCaseProvider, getReaderMarketingNameUseCaseProvider, getMobileDeviceTypeUseCaseProvider);
  }

  /**
   * Each inject method here is a bare field assignment with no check. A null value is stored as
   * given, and a null instance throws NullPointerException. Called after injectMembers, it
   * overwrites the field that injection set.
   */
  public static void injectConfigProvider(BtConnectionFailureFragment instance,
      ConfigProvider configProvider) {
    instance.configProvider = configProvider;
  }

  public static void injectGetBaseSupportUrlByCountryUseCase(
      BtConnectionFailureFragment instance,
      GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase) {
    instance.getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase;
  }

  public static void injectGetBtConnectionFailureUiModelUseCase(
      BtConnectionFailureFragment instance,
      GetBtConnectionFailureUiModelUseCase getBtConnectionFailureUiModelUseCase) {
    instance.getBtConnectionFailureUiModelUseCase = getBtConnectionFailureUiModelUseCase;
  }

  public static void injectGetMobileDeviceTypeUseCase(BtConnectionFailureFragment instance,
      GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase) {
    instance.getMobileDeviceTypeUseCase = getMobileDeviceTypeUseCase;
  }

  public static void injectGetReaderMarketingNameUseCase(BtConnectionFailureFragment instance,
      GetReaderMarketingNameUseCase getReaderMarketingNameUseCase) {
    instance.getReaderMarketingNameUseCase = getReaderMarketingNameUseCase;
  }

  public static void injectWebUtil(BtConnectionFailureFragment instance, WebUtil webUtil) {
    instance.webUtil = webUtil;
  }

  /**
   * Calls get exactly once on each provider per call, in a fixed order: web util, config, UI model
   * use case, support URL use case, marketing name use case, device type use case. If a provider
   * throws, the fields before it are already set and the rest keep their previous values. Calling
   * this twice on the same fragment fetches values from every provider again and overwrites all
   * six fields.
   */
  @Override
  public void injectMembers(BtConnectionFailureFragment instance) {
    injectWebUtil(instance, webUtilProvider.get());
    injectConfigProvider(instance, configProvider.get());
    injectGetBtConnectionFailureUiModelUseCase(instance, getBtConnectionFailureUiModelUseCaseProvider.get());
    injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCaseProvider.get());
    injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCaseProvider.get());
    injectGetMobileDeviceTypeUseCase(instance, getMobileDeviceTypeUseCaseProvider.get());
  }
}
