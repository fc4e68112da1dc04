/*
 * Builds a ToggleSoloUsbModeUseCase from a single Context provider. The Context is resolved afresh
 * on every get(), so each call returns a new use case. create() and the constructor are
 * interchangeable.
 */
package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ToggleSoloUsbModeUseCase_Factory implements Factory {
  private final Provider contextProvider;

  public ToggleSoloUsbModeUseCase_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ToggleSoloUsbModeUseCase_Factory create(Provider contextProvider) {
    return new ToggleSoloUsbModeUseCase_Factory(contextProvider);
  }

  public static ToggleSoloUsbModeUseCase newInstance(Context context) {
    return new ToggleSoloUsbModeUseCase(context);
  }

  @Override
  public ToggleSoloUsbModeUseCase get() {
    return newInstance((Context) contextProvider.get());
  }
}
