/*
 * Builds BtConnectionFailureViewModel instances for Dagger from four providers: configuration,
 * reader marketing name, mobile device type and country support URL. The constructor and create
 * only keep the providers. get pulls one value from each and passes them to newInstance, which
 * calls the view model constructor directly. newInstance takes ready values rather than providers,
 * so it can build a view model without going through the factory at all.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BtConnectionFailureViewModel_Factory implements Factory<BtConnectionFailureViewModel> {
  private final Provider<ConfigProvider> configProvider;

  private final Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider;

  private final Provider<GetMobileDeviceTypeUseCase> getMobileDeviceTypeUseCaseProvider;

  private final Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider;

  public BtConnectionFailureViewModel_Factory(Provider<ConfigProvider> configProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<GetMobileDeviceTypeUseCase> getMobileDeviceTypeUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    this.configProvider = configProvider;
    this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
    this.getMobileDeviceTypeUseCaseProvider = getMobileDeviceTypeUseCaseProvider;
    this.getBaseSupportUrlByCountryUseCaseProvider = getBaseSupportUrlByCountryUseCaseProvider;
  }

  /**
   * Every call creates a new view model with new, so the factory caches nothing itself. Whether
   * the four dependencies are shared between view models depends only on what each provider
   * returns.
   */
  @Override
  public BtConnectionFailureViewModel get() {
    return newInstance(configProvider.get(), getReaderMarketingNameUseCaseProvider.get(), getMobileDeviceTypeUseCaseProvider.get(), getBaseSupportUrlByCountryUseCaseProvider.get());
  }

  public static BtConnectionFailureViewModel_Factory create(
      Provider<ConfigProvider> configProvider,
      Provider<GetReaderMarketingNameUseCase> getReaderMarketingNameUseCaseProvider,
      Provider<GetMobileDeviceTypeUseCase> getMobileDeviceTypeUseCaseProvider,
      Provider<GetBaseSupportUrlByCountryUseCase> getBaseSupportUrlByCountryUseCaseProvider) {
    return new BtConnectionFailureViewModel_Factory(configProvider, getReaderMarketingNameUseCaseProvider, getMobileDeviceTypeUseCaseProvider, getBaseSupportUrlByCountryUseCaseProvider);
  }

  /**
   * Argument order follows the view model constructor, and get passes the provider values in
   * exactly this order. A change to that constructor's parameters has to be mirrored here.
   */
  public static BtConnectionFailureViewModel newInstance(ConfigProvider configProvider,
      GetReaderMarketingNameUseCase getReaderMarketingNameUseCase,
      GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase,
      GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase) {
    return new BtConnectionFailureViewModel(configProvider, getReaderMarketingNameUseCase, getMobileDeviceTypeUseCase, getBaseSupportUrlByCountryUseCase);
  }
}
