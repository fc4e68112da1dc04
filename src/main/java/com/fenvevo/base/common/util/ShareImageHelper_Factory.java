package com.fenvevo.base.common.util;

import com.fenvevo.base.CoroutinesDispatcherProvider;

import unnamed.Provider2;

/**
 * Builds a ShareImageHelper from a dispatcher provider, resolving the provider once per get()
 * call.
 */
public final class ShareImageHelper_Factory implements Provider2 {
  private final Provider2 coroutinesDispatcherProvider;

  public ShareImageHelper_Factory(Provider2 coroutinesDispatcherProvider) {
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
  }

  @Override
  public ShareImageHelper get() {
    // A new helper is created on every call; the provider result is cast, so a wrong type fails
    // here.
    return newInstance((CoroutinesDispatcherProvider) coroutinesDispatcherProvider.get());
  }

  /**
   * Returns a fresh factory each time, unlike the argument-free factories that share one instance.
   */
  public static ShareImageHelper_Factory create(
      Provider2 coroutinesDispatcherProvider) {
    return new ShareImageHelper_Factory(coroutinesDispatcherProvider);
  }

  public static ShareImageHelper newInstance(
      CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    return new ShareImageHelper(coroutinesDispatcherProvider);
  }
}
