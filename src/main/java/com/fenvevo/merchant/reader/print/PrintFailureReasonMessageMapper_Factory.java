/*
 * Gives Dagger PrintFailureReasonMessageMapper objects with no dependencies: get goes through
 * newInstance and builds a new mapper on each call.
 */
package com.fenvevo.merchant.reader.print;

import dagger.internal.Factory;

public final class PrintFailureReasonMessageMapper_Factory implements Factory {
  @Override
  public PrintFailureReasonMessageMapper get() {
    return newInstance();
  }

  public static PrintFailureReasonMessageMapper_Factory create() {
    // Every call returns the same factory, held in InstanceHolder and built the first time that
    // class is touched.
    return PrintFailureReasonMessageMapper_Factory.InstanceHolder.INSTANCE;
  }

  public static PrintFailureReasonMessageMapper newInstance() {
    return new PrintFailureReasonMessageMapper();
  }

  public static final class InstanceHolder {
    private static final PrintFailureReasonMessageMapper_Factory INSTANCE = new PrintFailureReasonMessageMapper_Factory();

    private InstanceHolder() {
    }
  }
}
