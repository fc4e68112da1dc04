package com.fenvevo.base.common.permission;

import com.fenvevo.base.common.storage.PreferenceStorageBuilder;

import unnamed.Provider2;

/**
 * Provider creating a PermissionPreferenceStorage from the storage builder provider on each get.
 */
public final class PermissionPreferenceStorage_Factory implements Provider2 {
  private final Provider2 preferenceBuilderProvider;

  public PermissionPreferenceStorage_Factory(Provider2 preferenceBuilderProvider) {
    this.preferenceBuilderProvider = preferenceBuilderProvider;
  }

  public static PermissionPreferenceStorage_Factory create(Provider2 preferenceBuilderProvider) {
    return new PermissionPreferenceStorage_Factory(preferenceBuilderProvider);
  }

  public static PermissionPreferenceStorage newInstance(PreferenceStorageBuilder preferenceBuilder) {
    return new PermissionPreferenceStorage(preferenceBuilder);
  }

  @Override
  public PermissionPreferenceStorage get() {
    // The cast fails with ClassCastException if the provider yields something other than a
    // PreferenceStorageBuilder.
    return newInstance((PreferenceStorageBuilder) preferenceBuilderProvider.get());
  }
}
