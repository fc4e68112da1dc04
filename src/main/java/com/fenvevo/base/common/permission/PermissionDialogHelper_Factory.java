/*
 * Dagger factory for PermissionDialogHelper: create() gives back a shared factory instance kept in
 * a holder class, and get() calls newInstance(), building a new helper each time rather than
 * reusing one.
 */
package com.fenvevo.base.common.permission;

import dagger.internal.Factory;

public final class PermissionDialogHelper_Factory implements Factory<PermissionDialogHelper> {
  @Override
  public PermissionDialogHelper get() {
    return newInstance();
  }

  public static PermissionDialogHelper_Factory create() {
    return InstanceHolder.getPermissionDialogHelperFactory();
  }

  public static PermissionDialogHelper newInstance() {
    return new PermissionDialogHelper();
  }

  public static final class InstanceHolder {
    /**
     * Loaded on first call to getPermissionDialogHelperFactory, so the factory exists only once
     * needed.
     */
    private static final PermissionDialogHelper_Factory INSTANCE = new PermissionDialogHelper_Factory();

    private InstanceHolder() {
    }

    public static PermissionDialogHelper_Factory getPermissionDialogHelperFactory() {
      return INSTANCE;
    }
  }
}
