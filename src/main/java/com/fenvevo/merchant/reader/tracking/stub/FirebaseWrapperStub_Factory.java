/*
 * Gives Dagger FirebaseWrapperStub objects through the no-argument constructor, one new object per
 * get. create always returns the one factory kept in InstanceHolder.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import dagger.internal.Factory;

public final class FirebaseWrapperStub_Factory implements Factory {
  @Override
  public FirebaseWrapperStub get() {
    return newInstance();
  }

  public static FirebaseWrapperStub_Factory create() {
    return FirebaseWrapperStub_Factory.InstanceHolder.INSTANCE;
  }

  public static FirebaseWrapperStub newInstance() {
    return new FirebaseWrapperStub();
  }

  public static final class InstanceHolder {
    /**
     * Built once, when the holder class is first initialized.
     */
    private static final FirebaseWrapperStub_Factory INSTANCE = new FirebaseWrapperStub_Factory();

    private InstanceHolder() {
    }
  }
}
