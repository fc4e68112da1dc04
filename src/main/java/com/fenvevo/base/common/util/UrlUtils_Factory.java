package com.fenvevo.base.common.util;

import unnamed.Provider2;

/**
 * Resolves OSUtils from its provider on each get(), so each call yields a new UrlUtils.
 */
public final class UrlUtils_Factory implements Provider2 {
  private final Provider2 osUtilsProvider;

  public UrlUtils_Factory(Provider2 osUtilsProvider) {
    this.osUtilsProvider = osUtilsProvider;
  }

  @Override
  public UrlUtils get() {
    // The provider result is cast to OSUtils; a provider of any other type fails here.
    return newInstance((OSUtils) osUtilsProvider.get());
  }

  public static UrlUtils_Factory create(Provider2 osUtilsProvider) {
    return new UrlUtils_Factory(osUtilsProvider);
  }

  public static UrlUtils newInstance(OSUtils osUtils) {
    return new UrlUtils(osUtils);
  }
}
