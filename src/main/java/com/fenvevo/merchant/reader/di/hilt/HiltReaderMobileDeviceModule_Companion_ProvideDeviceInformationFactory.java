/*
 * Builds DeviceInformation by passing a Context and an IdentityModel to the companion of
 * HiltReaderMobileDeviceModule. The constructor stores the two Providers, and get() reads them in
 * that order, casting each raw value. Callers that already hold both values can call the static
 * provideDeviceInformation directly, and create() returns a new factory on each call.
 */
package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory implements Factory {
  private final Provider contextProvider;

  private final Provider identityModelProvider;

  public HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory(
      Provider contextProvider, Provider identityModelProvider) {
    this.contextProvider = contextProvider;
    this.identityModelProvider = identityModelProvider;
  }

  /**
   * Nothing is cached here, so every call repeats both Provider lookups and the companion call.
   */
  @Override
  public DeviceInformation get() {
    return provideDeviceInformation((Context) contextProvider.get(), (IdentityModel) identityModelProvider.get());
  }

  public static HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory create(
      Provider contextProvider, Provider identityModelProvider) {
    return new HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory(contextProvider, identityModelProvider);
  }

  /**
   * Throws NullPointerException if the companion returns null DeviceInformation.
   */
  public static DeviceInformation provideDeviceInformation(Context context,
      IdentityModel identityModel) {
    DeviceInformation information = HiltReaderMobileDeviceModule.Companion.provideDeviceInformation(context, identityModel);
    Preconditions.checkNotNullFromProvides(information);
    return information;
  }
}
