/*
 * Dagger factory that builds a new WebUtil on each get(), passing in the UrlUtils taken from the
 * stored provider.
 */
package com.fenvevo.base.common.util;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WebUtil_Factory implements Factory {
  private final Provider urlUtilsProvider;

  public WebUtil_Factory(Provider urlUtilsProvider) {
    this.urlUtilsProvider = urlUtilsProvider;
  }

  @Override
  public WebUtil get() {
    // The provider is untyped; this cast throws ClassCastException if it supplies something other
    // than UrlUtils.
    return newInstance((UrlUtils) urlUtilsProvider.get());
  }

  public static WebUtil_Factory create(Provider urlUtilsProvider) {
    return new WebUtil_Factory(urlUtilsProvider);
  }

  public static WebUtil newInstance(UrlUtils urlUtils) {
    return new WebUtil(urlUtils);
  }
}
