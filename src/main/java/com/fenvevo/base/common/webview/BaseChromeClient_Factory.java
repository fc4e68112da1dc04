/*
 * Dagger factory whose get() builds a new BaseChromeClient on every call, with no dependencies,
 * while create() always returns one shared factory.
 */
package com.fenvevo.base.common.webview;

import dagger.internal.Factory;

public final class BaseChromeClient_Factory implements Factory {
  @Override
  public BaseChromeClient get() {
    return newInstance();
  }

  public static BaseChromeClient_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static BaseChromeClient newInstance() {
    return new BaseChromeClient();
  }

  /**
   * The single INSTANCE is created when the holder class is first used, which happens on the first
   * getInstance() call.
   */
  public static final class InstanceHolder {
    private static final BaseChromeClient_Factory INSTANCE = new BaseChromeClient_Factory();

    private InstanceHolder() {
    }

    public static BaseChromeClient_Factory getInstance() {
      return INSTANCE;
    }
  }
}
