/*
 * Dagger factory that builds a new UrlUtils on each get(), passing in the OSUtils taken from the
 * stored provider.
 */
package com.fenvevo.base.common.util;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UrlUtils_Factory implements Factory {
  private final Provider osUtilsProvider;

  public UrlUtils_Factory(Provider osUtilsProvider) {
    this.osUtilsProvider = osUtilsProvider;
  }

  @Override
  public UrlUtils get() {
    // The provider is untyped; this cast throws ClassCastException if it supplies something other
    // than OSUtils.
    return newInstance((OSUtils) osUtilsProvider.get());
  }

  public static UrlUtils_Factory create(Provider osUtilsProvider) {
    return new UrlUtils_Factory(osUtilsProvider);
  }

  public static UrlUtils newInstance(OSUtils osUtils) {
    return new UrlUtils(osUtils);
  }
}
