package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import unnamed.CommonUtils2;
import unnamed.Provider2;

/**
 * Factory for device information, built from a context and the identity model.
 */
public final class HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory implements Provider2 {
  private final Provider2 contextProvider;

  private final Provider2 identityModelProvider;

  public HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory(
      Provider2 contextProvider, Provider2 identityModelProvider) {
    this.contextProvider = contextProvider;
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public DeviceInformation get() {
    // Both dependencies are resolved on every call, in constructor order.
    return provideDeviceInformation((Context) contextProvider.get(), (IdentityModel) identityModelProvider.get());
  }

  public static HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory create(
      Provider2 contextProvider, Provider2 identityModelProvider) {
    return new HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory(contextProvider, identityModelProvider);
  }

  /**
   * Static form, used when the context and identity model are already in hand.
   */
  public static DeviceInformation provideDeviceInformation(Context context,
      IdentityModel identityModel) {
    DeviceInformation information = HiltReaderMobileDeviceModule.Companion.provideDeviceInformation(context, identityModel);
    // A null result fails at injection rather than at first use.
    CommonUtils2.checkProvidesNotNull(information);
    return information;
  }
}
