/*
 * Obtains the Android UsbManager for a Context by delegating to the companion of
 * HiltReaderDependenciesSingletonModule. get() reads the Context from its Provider at call time,
 * and create() builds a new factory per call.
 */
package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;
import android.hardware.usb.UsbManager;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory implements Factory {
  private final Provider contextProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory(
      Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UsbManager get() {
    return provideUsbManager((Context) contextProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory create(
      Provider contextProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory(contextProvider);
  }

  /**
   * A null UsbManager from the companion is not passed on; checkNotNullFromProvides throws
   * NullPointerException instead.
   */
  public static UsbManager provideUsbManager(Context context) {
    UsbManager manager = HiltReaderDependenciesSingletonModule.Companion.provideUsbManager(context);
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
