/*
 * Dagger factory for AppPermissionSettings. create() returns a single shared factory kept in a
 * nested holder class, and get() defers to newInstance(), so every get() call builds a separate
 * AppPermissionSettings.
 */
package com.fenvevo.base.common.permission;

import dagger.internal.Factory;

public final class AppPermissionSettings_Factory implements Factory<AppPermissionSettings> {
  @Override
  public AppPermissionSettings get() {
    return newInstance();
  }

  public static AppPermissionSettings_Factory create() {
    return InstanceHolder.getAppPermissionSettingsFactory();
  }

  public static AppPermissionSettings newInstance() {
    return new AppPermissionSettings();
  }

  public static final class InstanceHolder {
    /**
     * Created once when the holder class is first touched, which the JVM makes thread-safe.
     */
    private static final AppPermissionSettings_Factory INSTANCE = new AppPermissionSettings_Factory();

    private InstanceHolder() {
    }

    public static AppPermissionSettings_Factory getAppPermissionSettingsFactory() {
      return INSTANCE;
    }
  }
}
