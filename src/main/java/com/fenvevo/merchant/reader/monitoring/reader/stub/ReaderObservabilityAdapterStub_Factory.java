/*
 * Supplies ReaderObservabilityAdapterStub objects, which need no dependencies. The factory is a
 * single shared instance returned by create(), and each get() builds a new stub through
 * newInstance.
 */
package com.fenvevo.merchant.reader.monitoring.reader.stub;

import dagger.internal.Factory;

public final class ReaderObservabilityAdapterStub_Factory implements Factory {
   @Override
   public ReaderObservabilityAdapterStub get() {
      return newInstance();
   }

   public static ReaderObservabilityAdapterStub_Factory create() {
      return ReaderObservabilityAdapterStub_Factory.InstanceHolder.getInstance();
   }

   public static ReaderObservabilityAdapterStub newInstance() {
      return new ReaderObservabilityAdapterStub();
   }

   public static final class InstanceHolder {
      /**
       * Created once, when InstanceHolder is first loaded by a call to create().
       */
      private static final ReaderObservabilityAdapterStub_Factory INSTANCE = new ReaderObservabilityAdapterStub_Factory();

      private InstanceHolder() {}

      public static ReaderObservabilityAdapterStub_Factory getInstance() {
         return INSTANCE;
      }
   }
}
