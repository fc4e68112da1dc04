/*
 * Dagger factory that supplies the JsonMapper from
 * HiltBaseMoshiModule.Companion.provideBaseMoshi(). Both get() and the static provideBaseMoshi()
 * call the module, and create() returns one shared factory instance.
 */
package com.fenvevo.base.network.di;

import dagger.internal.Preconditions;
import unnamed.JsonMapper;
import dagger.internal.Factory;

public final class HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory implements Factory {
  @Override
  public JsonMapper get() {
    return provideBaseMoshi();
  }

  public static HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory create() {
    return InstanceHolder.getInstance();
  }

  public static JsonMapper provideBaseMoshi() {
    JsonMapper moshi = HiltBaseMoshiModule.Companion.provideBaseMoshi();
    // Dagger's null check for a @Provides result: a null mapper throws here, so it is never
    // injected.
    Preconditions.checkNotNullFromProvides(moshi);
    return moshi;
  }

  public static final class InstanceHolder {
    private static final HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory INSTANCE = new HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory();

    private InstanceHolder() {
    }

    public static HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory getInstance() {
      return INSTANCE;
    }
  }
}
