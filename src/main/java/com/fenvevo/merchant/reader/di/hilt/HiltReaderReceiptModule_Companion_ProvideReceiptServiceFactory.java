/*
 * Creates a ReceiptsService by passing an IdentityModel, a TokenProvider, an
 * IdentityAuthLoginToggle, DeviceInformation, an OkHttpClient and an EnvironmentHandler to the
 * companion of HiltReaderReceiptModule. The constructor and create() only keep the six Provider
 * handles. get() resolves them in parameter order, casts each raw value and calls the static
 * provideReceiptService, which checks the returned service for null. create() gives a fresh
 * factory per call.
 */
package com.fenvevo.merchant.reader.di.hilt;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.receipts.core.ReceiptsService;

import unnamed.TokenProvider;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory implements Factory {
  private final Provider identityModelProvider;

  /**
   * This field is a Provider of TokenProvider rather than a TokenProvider itself, and get() casts
   * its value before use.
   */
  private final Provider tokenProvider;

  private final Provider identityAuthLoginToggleProvider;

  private final Provider deviceInformationProvider;

  private final Provider okHttpClientProvider;

  private final Provider environmentHandlerProvider;

  public HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory(
      Provider identityModelProvider, Provider tokenProvider,
      Provider identityAuthLoginToggleProvider,
      Provider deviceInformationProvider,
      Provider okHttpClientProvider,
      Provider environmentHandlerProvider) {
    this.identityModelProvider = identityModelProvider;
    this.tokenProvider = tokenProvider;
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  /**
   * All six Providers are read on every call. A Provider that throws stops construction of the
   * service at that point, before the companion is reached, and nothing from an earlier call is
   * reused.
   */
  @Override
  public ReceiptsService get() {
    return provideReceiptService((IdentityModel) identityModelProvider.get(), (TokenProvider) tokenProvider.get(), (IdentityAuthLoginToggle) identityAuthLoginToggleProvider.get(), (DeviceInformation) deviceInformationProvider.get(), (OkHttpClient) okHttpClientProvider.get(), (EnvironmentHandler) environmentHandlerProvider.get());
  }

  public static HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory create(
      Provider identityModelProvider, Provider tokenProvider,
      Provider identityAuthLoginToggleProvider,
      Provider deviceInformationProvider,
      Provider okHttpClientProvider,
      Provider environmentHandlerProvider) {
    return new HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory(identityModelProvider, tokenProvider, identityAuthLoginToggleProvider, deviceInformationProvider, okHttpClientProvider, environmentHandlerProvider);
  }

  /**
   * This is the static path for callers that already hold the six values. A null service from the
   * companion leads to NullPointerException.
   */
  public static ReceiptsService provideReceiptService(IdentityModel identityModel,
      TokenProvider tokenProvider, IdentityAuthLoginToggle identityAuthLoginToggle,
      DeviceInformation deviceInformation, OkHttpClient httpClient,
      EnvironmentHandler environmentHandler) {
    ReceiptsService service = HiltReaderReceiptModule.Companion.provideReceiptService(identityModel, tokenProvider, identityAuthLoginToggle, deviceInformation, httpClient, environmentHandler);
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
