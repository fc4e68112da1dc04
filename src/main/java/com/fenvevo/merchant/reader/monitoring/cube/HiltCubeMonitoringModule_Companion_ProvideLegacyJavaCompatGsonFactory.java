/*
 * Lets Dagger produce a Gson derived from another Gson, which comes from gsonProvider. get()
 * fetches that input Gson, hands it to the module's provideLegacyJavaCompatGson and returns the
 * result once it has been checked for null.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory implements Factory {
  private final Provider gsonProvider;

  public HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory(
      Provider gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Gson get() {
    // The input Gson is fetched anew on each call, so the module method runs every time get() is
    // invoked.
    return provideLegacyJavaCompatGson((Gson) gsonProvider.get());
  }

  public static HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory create(
      Provider gsonProvider) {
    return new HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory(gsonProvider);
  }

  public static Gson provideLegacyJavaCompatGson(Gson gson) {
    Gson compatGson = HiltCubeMonitoringModule.Companion.provideLegacyJavaCompatGson(gson);
    // A null result throws NullPointerException here rather than reaching injection sites.
    Preconditions.checkNotNullFromProvides(compatGson);
    return compatGson;
  }
}
