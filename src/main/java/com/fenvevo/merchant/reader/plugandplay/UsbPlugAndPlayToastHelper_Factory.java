/*
 * Creates UsbPlugAndPlayToastHelper objects from a Context provider and a
 * CoroutinesDispatcherProvider provider. Each get() resolves both and constructs a new helper
 * through newInstance().
 */
package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import com.fenvevo.base.CoroutinesDispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UsbPlugAndPlayToastHelper_Factory implements Factory {
  private final Provider contextProvider;

  /**
   * A javax.inject Provider that yields a CoroutinesDispatcherProvider when its get() is called.
   */
  private final Provider dispatcherProvider;

  public UsbPlugAndPlayToastHelper_Factory(Provider contextProvider,
      Provider dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static UsbPlugAndPlayToastHelper_Factory create(Provider contextProvider,
      Provider dispatcherProvider) {
    return new UsbPlugAndPlayToastHelper_Factory(contextProvider, dispatcherProvider);
  }

  public static UsbPlugAndPlayToastHelper newInstance(Context context,
      CoroutinesDispatcherProvider dispatcherProvider) {
    return new UsbPlugAndPlayToastHelper(context, dispatcherProvider);
  }

  @Override
  public UsbPlugAndPlayToastHelper get() {
    // Context is resolved before the dispatcher provider, following argument order.
    return newInstance((Context) contextProvider.get(), (CoroutinesDispatcherProvider) dispatcherProvider.get());
  }
}
