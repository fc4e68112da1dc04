/*
 * Provides JsonRpcLoggerStub objects, which need no dependencies. create() returns the single
 * factory kept in InstanceHolder, while get() and newInstance build a new stub each time.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import dagger.internal.Factory;

public final class JsonRpcLoggerStub_Factory implements Factory {
   @Override
   public JsonRpcLoggerStub get() {
      return newInstance();
   }

   public static JsonRpcLoggerStub_Factory create() {
      return JsonRpcLoggerStub_Factory.InstanceHolder.getInstance();
   }

   public static JsonRpcLoggerStub newInstance() {
      return new JsonRpcLoggerStub();
   }

   public static final class InstanceHolder {
      /**
       * Initialized on the first access to InstanceHolder.
       */
      private static final JsonRpcLoggerStub_Factory INSTANCE = new JsonRpcLoggerStub_Factory();

      private InstanceHolder() {}

      public static JsonRpcLoggerStub_Factory getInstance() {
         return INSTANCE;
      }
   }
}
