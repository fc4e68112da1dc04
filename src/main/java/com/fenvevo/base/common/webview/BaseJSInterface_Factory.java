/*
 * Dagger factory whose get() builds a new BaseJSInterface on every call, with no dependencies,
 * while create() always returns one shared factory.
 */
package com.fenvevo.base.common.webview;

import dagger.internal.Factory;

public final class BaseJSInterface_Factory implements Factory {
  @Override
  public BaseJSInterface get() {
    return newInstance();
  }

  public static BaseJSInterface_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static BaseJSInterface newInstance() {
    return new BaseJSInterface();
  }

  /**
   * The single INSTANCE is created when the holder class is first used, which happens on the first
   * getInstance() call.
   */
  public static final class InstanceHolder {
    private static final BaseJSInterface_Factory INSTANCE = new BaseJSInterface_Factory();

    private InstanceHolder() {
    }

    public static BaseJSInterface_Factory getInstance() {
      return INSTANCE;
    }
  }
}
