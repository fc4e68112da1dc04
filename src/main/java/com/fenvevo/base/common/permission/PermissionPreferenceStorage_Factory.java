/*
 * Dagger factory that builds a PermissionPreferenceStorage from the PreferenceStorageBuilder taken
 * from its single provider. The untyped provider result is cast before use.
 */
package com.fenvevo.base.common.permission;

import com.fenvevo.base.common.storage.PreferenceStorageBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PermissionPreferenceStorage_Factory implements Factory {
  private final Provider preferenceBuilderProvider;

  public PermissionPreferenceStorage_Factory(Provider preferenceBuilderProvider) {
    this.preferenceBuilderProvider = preferenceBuilderProvider;
  }

  public static PermissionPreferenceStorage_Factory create(Provider preferenceBuilderProvider) {
    return new PermissionPreferenceStorage_Factory(preferenceBuilderProvider);
  }

  public static PermissionPreferenceStorage newInstance(PreferenceStorageBuilder preferenceBuilder) {
    return new PermissionPreferenceStorage(preferenceBuilder);
  }

  /**
   * No caching: each call asks the provider again and creates a new storage object.
   */
  @Override
  public PermissionPreferenceStorage get() {
    return newInstance((PreferenceStorageBuilder) preferenceBuilderProvider.get());
  }
}
