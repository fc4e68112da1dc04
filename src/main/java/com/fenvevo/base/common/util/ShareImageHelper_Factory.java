/*
 * Builds ShareImageHelper objects for Dagger. get() takes a CoroutinesDispatcherProvider from the
 * stored provider and passes it to newInstance, so each call yields a new helper.
 */
package com.fenvevo.base.common.util;

import com.fenvevo.base.CoroutinesDispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareImageHelper_Factory implements Factory {
  private final Provider coroutinesDispatcherProvider;

  public ShareImageHelper_Factory(Provider coroutinesDispatcherProvider) {
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
  }

  @Override
  public ShareImageHelper get() {
    // The provider is untyped, so this cast throws ClassCastException if it supplies anything but
    // a CoroutinesDispatcherProvider.
    return newInstance((CoroutinesDispatcherProvider) coroutinesDispatcherProvider.get());
  }

  public static ShareImageHelper_Factory create(
      Provider coroutinesDispatcherProvider) {
    return new ShareImageHelper_Factory(coroutinesDispatcherProvider);
  }

  public static ShareImageHelper newInstance(
      CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    return new ShareImageHelper(coroutinesDispatcherProvider);
  }
}
