package com.fenvevo.base.common.permission;

import com.fenvevo.base.common.config.ConfigProvider;

import unnamed.Provider2;

/**
 * Provider that builds a fresh PermissionManager on every get call from the five injected
 * providers.
 */
public final class PermissionManager_Factory implements Provider2 {
  private final Provider2 permissionDialogHelperProvider;

  private final Provider2 permissionPreferenceStorageProvider;

  private final Provider2 permissionSettingsProvider;

  private final Provider2 configProvider;

  private final Provider2 notificationPermissionCompatibilityProvider;

  public PermissionManager_Factory(Provider2 permissionDialogHelperProvider,
      Provider2 permissionPreferenceStorageProvider,
      Provider2 permissionSettingsProvider,
      Provider2 configProvider,
      Provider2 notificationPermissionCompatibilityProvider) {
    this.permissionDialogHelperProvider = permissionDialogHelperProvider;
    this.permissionPreferenceStorageProvider = permissionPreferenceStorageProvider;
    this.permissionSettingsProvider = permissionSettingsProvider;
    this.configProvider = configProvider;
    this.notificationPermissionCompatibilityProvider = notificationPermissionCompatibilityProvider;
  }

  /**
   * Static factory wrapping the providers; it performs no lookup until get is called.
   */
  public static PermissionManager_Factory create(Provider2 permissionDialogHelperProvider,
      Provider2 permissionPreferenceStorageProvider,
      Provider2 permissionSettingsProvider,
      Provider2 configProvider,
      Provider2 notificationPermissionCompatibilityProvider) {
    return new PermissionManager_Factory(permissionDialogHelperProvider,
        permissionPreferenceStorageProvider,
        permissionSettingsProvider,
        configProvider,
        notificationPermissionCompatibilityProvider);
  }

  /**
   * Direct construction with already resolved dependencies, in constructor order.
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

  @Override
  public PermissionManager get() {
    // Casts each provider result to its dependency type; a provider of the wrong type fails here
    // with ClassCastException.
    return newInstance((PermissionDialogHelper) permissionDialogHelperProvider.get(), (PermissionPreferenceStorage) permissionPreferenceStorageProvider.get(), (PermissionSettings) permissionSettingsProvider.get(), (ConfigProvider) configProvider.get(), (NotificationPermissionCompatibility) notificationPermissionCompatibilityProvider.get());
  }
}
