/*
 * Creates IdentityModel objects for an injection graph from four providers: the auth login toggle,
 * the auth request provider, the identity preferences manager and the device UUID factory. Each
 * get call resolves the four providers in that order and passes the results by position to
 * newInstance, which runs the IdentityModel constructor, so each call yields a new model. create
 * and the constructor only store the providers, and nothing is resolved until get runs.
 */
package com.fenvevo.merchant.reader.identitylib.models;

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.Utils;

import unnamed.AuthRequestProvider;
import javax.inject.Provider;

public final class IdentityModel_Factory implements Provider<IdentityModel> {
  private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final Provider<AuthRequestProvider> authRequestProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  /**
   * The provider hands over the Utils.DeviceUuidFactory object itself, not a UUID value.
   */
  private final Provider<Utils.DeviceUuidFactory> deviceUuidFactoryProvider;

  public IdentityModel_Factory(
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<AuthRequestProvider> authRequestProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<Utils.DeviceUuidFactory> deviceUuidFactoryProvider) {
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.authRequestProvider = authRequestProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
    this.deviceUuidFactoryProvider = deviceUuidFactoryProvider;
  }

  @Override
  public IdentityModel get() {
    // All four providers are queried on every call, so any work they do to produce their objects
    // is repeated for each new model.
    return newInstance(identityAuthLoginToggleProvider.get(), authRequestProvider.get(), identityPreferencesManagerProvider.get(), deviceUuidFactoryProvider.get());
  }

  public static IdentityModel_Factory create(
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<AuthRequestProvider> authRequestProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<Utils.DeviceUuidFactory> deviceUuidFactoryProvider) {
    return new IdentityModel_Factory(identityAuthLoginToggleProvider, authRequestProvider, identityPreferencesManagerProvider, deviceUuidFactoryProvider);
  }

  /**
   * Static, so callers that already hold all four objects can build a model without going through
   * providers.
   */
  public static IdentityModel newInstance(IdentityAuthLoginToggle identityAuthLoginToggle,
      AuthRequestProvider authRequestProvider,
      IdentityPreferencesManager identityPreferencesManager,
      Utils.DeviceUuidFactory deviceUuidFactory) {
    return new IdentityModel(identityAuthLoginToggle, authRequestProvider, identityPreferencesManager, deviceUuidFactory);
  }
}
