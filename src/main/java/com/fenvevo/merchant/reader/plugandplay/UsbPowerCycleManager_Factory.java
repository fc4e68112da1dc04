/*
 * Builds UsbPowerCycleManager objects from a Context provider and a ConfigProvider provider. Both
 * are resolved on every get(), so each call yields a new manager.
 */
package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UsbPowerCycleManager_Factory implements Factory {
  private final Provider contextProvider;

  /**
   * A javax.inject Provider whose get() returns the ConfigProvider. newInstance() takes the
   * resolved ConfigProvider under the same name.
   */
  private final Provider configProvider;

  public UsbPowerCycleManager_Factory(Provider contextProvider,
      Provider configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static UsbPowerCycleManager_Factory create(Provider contextProvider,
      Provider configProvider) {
    return new UsbPowerCycleManager_Factory(contextProvider, configProvider);
  }

  public static UsbPowerCycleManager newInstance(Context context, ConfigProvider configProvider) {
    return new UsbPowerCycleManager(context, configProvider);
  }

  @Override
  public UsbPowerCycleManager get() {
    return newInstance((Context) contextProvider.get(), (ConfigProvider) configProvider.get());
  }
}
