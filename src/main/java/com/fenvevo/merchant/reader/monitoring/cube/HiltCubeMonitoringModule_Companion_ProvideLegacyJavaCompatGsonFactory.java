package com.fenvevo.merchant.reader.monitoring.cube;

import com.google.gson.Gson;

import unnamed.Provider2;
import unnamed.CommonUtils2;

/**
 * Wraps a base Gson into the compat Gson returned by the companion method; the base comes from
 * gsonProvider on every get().
 */
public final class HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory implements Provider2 {
  private final Provider2 gsonProvider;

  public HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory(
      Provider2 gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Gson get() {
    return provideLegacyJavaCompatGson((Gson) gsonProvider.get());
  }

  public static HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory create(
      Provider2 gsonProvider) {
    return new HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory(gsonProvider);
  }

  public static Gson provideLegacyJavaCompatGson(Gson gson) {
    Gson compatGson = HiltCubeMonitoringModule.Companion.provideLegacyJavaCompatGson(gson);
    // Rejects a null result from the companion method immediately rather than passing it to
    // consumers.
    CommonUtils2.checkNotNullFromProvides(compatGson);
    return compatGson;
  }
}
