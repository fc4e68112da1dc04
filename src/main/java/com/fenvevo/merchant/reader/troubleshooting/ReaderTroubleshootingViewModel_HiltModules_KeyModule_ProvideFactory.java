/*
 * Wraps KeyModule.provide as a Factory of String, so the view model's key can be requested like
 * any other dependency. One shared instance lives in InstanceHolder, and every get returns the
 * same key.
 */
package com.fenvevo.merchant.reader.troubleshooting;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ReaderTroubleshootingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReaderTroubleshootingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = ReaderTroubleshootingViewModel_HiltModules.KeyModule.provide();
    // Throws a NullPointerException if the key is null, so a missing key fails here and not at a
    // later use.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final ReaderTroubleshootingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReaderTroubleshootingViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
