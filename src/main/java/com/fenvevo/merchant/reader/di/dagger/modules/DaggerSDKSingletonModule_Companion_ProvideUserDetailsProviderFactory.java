/*
 * Turns an IdentityModel into a UserDetailsProvider by way of the companion of
 * DaggerSDKSingletonModule. get() pulls the IdentityModel from its Provider at call time and casts
 * it, because the field holds a raw Provider. create() builds a new factory per call instead of
 * sharing one instance.
 */
package com.fenvevo.merchant.reader.di.dagger.modules;

import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory implements Factory {
  private final Provider identityModelProvider;

  public DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory(
      Provider identityModelProvider) {
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public UserDetailsProvider get() {
    return provideUserDetailsProvider((IdentityModel) identityModelProvider.get());
  }

  public static DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory create(
      Provider identityModelProvider) {
    return new DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory(identityModelProvider);
  }

  /**
   * This method works without a factory instance. A null result from the companion ends in
   * NullPointerException, so null is never returned.
   */
  public static UserDetailsProvider provideUserDetailsProvider(IdentityModel identityModel) {
    UserDetailsProvider provider = DaggerSDKSingletonModule.Companion.provideUserDetailsProvider(identityModel);
    Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }
}
