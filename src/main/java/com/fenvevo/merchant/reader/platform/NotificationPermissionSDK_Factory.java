/*
 * Supplies NotificationPermissionSDK objects, which need no dependencies. Every get() or
 * newInstance() call constructs a new one, while create() hands back one shared factory.
 */
package com.fenvevo.merchant.reader.platform;

import dagger.internal.Factory;

public final class NotificationPermissionSDK_Factory implements Factory {
  @Override
  public NotificationPermissionSDK get() {
    return newInstance();
  }

  public static NotificationPermissionSDK_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static NotificationPermissionSDK newInstance() {
    return new NotificationPermissionSDK();
  }

  public static final class InstanceHolder {
    /**
     * Initialised once, when InstanceHolder is first used, so every create() returns this same
     * object.
     */
    private static final NotificationPermissionSDK_Factory INSTANCE = new NotificationPermissionSDK_Factory();

    private InstanceHolder() {
    }

    public static NotificationPermissionSDK_Factory getInstance() {
      return INSTANCE;
    }
  }
}
