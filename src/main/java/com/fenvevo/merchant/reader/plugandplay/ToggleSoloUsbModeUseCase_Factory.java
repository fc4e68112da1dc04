package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import unnamed.Provider2;

public final class ToggleSoloUsbModeUseCase_Factory implements Provider2 {
  private final Provider2 contextProvider;

  public ToggleSoloUsbModeUseCase_Factory(Provider2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ToggleSoloUsbModeUseCase_Factory create(Provider2 contextProvider) {
    return new ToggleSoloUsbModeUseCase_Factory(contextProvider);
  }

  public static ToggleSoloUsbModeUseCase newInstance(Context context) {
    return new ToggleSoloUsbModeUseCase(context);
  }

  /**
   * Builds one new use case per call from whatever Context the provider returns then.
   */
  @Override
  public ToggleSoloUsbModeUseCase get() {
    return newInstance((Context) contextProvider.get());
  }
}
