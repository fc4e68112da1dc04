/*
 * Dagger factory for PermissionManager that keeps one Provider per constructor argument. Each
 * get() pulls a value from every provider and builds a new instance. The providers are untyped, so
 * get() casts each result to its parameter type. A provider yielding the wrong type fails with
 * ClassCastException at that point. create and the constructor only store the providers, while
 * newInstance builds from ready values.
 */
package com.fenvevo.base.common.permission;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PermissionManager_Factory implements Factory {
  private final Provider permissionDialogHelperProvider;

  private final Provider permissionPreferenceStorageProvider;

  private final Provider permissionSettingsProvider;

  private final Provider configProvider;

  private final Provider notificationPermissionCompatibilityProvider;

  public PermissionManager_Factory(Provider permissionDialogHelperProvider,
      Provider permissionPreferenceStorageProvider,
      Provider permissionSettingsProvider,
      Provider configProvider,
      Provider notificationPermissionCompatibilityProvider) {
    this.permissionDialogHelperProvider = permissionDialogHelperProvider;
    this.permissionPreferenceStorageProvider = permissionPreferenceStorageProvider;
    this.permissionSettingsProvider = permissionSettingsProvider;
    this.configProvider = configProvider;
    this.notificationPermissionCompatibilityProvider = notificationPermissionCompatibilityProvider;
  }

  /**
   * Static entry point equivalent to the constructor; it stores the providers and builds nothing
   * yet.
   */
  public static PermissionManager_Factory create(Provider permissionDialogHelperProvider,
      Provider permissionPreferenceStorageProvider,
      Provider permissionSettingsProvider,
      Provider configProvider,
      Provider notificationPermissionCompatibilityProvider) {
    return new PermissionManager_Factory(permissionDialogHelperProvider,
        permissionPreferenceStorageProvider,
        permissionSettingsProvider,
        configProvider,
        notificationPermissionCompatibilityProvider);
  }

  /**
   * Direct construction from ready values, bypassing the providers.
   */
  public static PermissionManager newInstance(PermissionDialogHelper permissionDialogHelper,
      PermissionPreferenceStorage permissionPreferenceStorage,
      PermissionSettings permissionSettings,
      ConfigProvider configProvider,
      NotificationPermissionCompatibility notificationPermissionCompatibility) {
    return new PermissionManager(permissionDialogHelper,
        permissionPreferenceStorage,
        permissionSettings,
        configProvider,
        notificationPermissionCompatibility);
  }

  /**
   * Providers are queried in constructor-argument order on every call. Nothing is cached here, so
   * any sharing of instances depends on the providers themselves.
   */
  @Override
  public PermissionManager get() {
    return newInstance((PermissionDialogHelper) permissionDialogHelperProvider.get(), (PermissionPreferenceStorage) permissionPreferenceStorageProvider.get(), (PermissionSettings) permissionSettingsProvider.get(), (ConfigProvider) configProvider.get(), (NotificationPermissionCompatibility) notificationPermissionCompatibilityProvider.get());
  }
}
