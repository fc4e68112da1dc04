/*
 * Creates ReaderConfigurationModel objects, which need no dependencies, so one shared factory
 * instance serves every caller of create().
 */
package com.fenvevo.merchant.reader.models;

import dagger.internal.Factory;

public final class ReaderConfigurationModel_Factory implements Factory {
   @Override
   public ReaderConfigurationModel get() {
      // The factory is shared but each get() still returns a separate model.
      return newInstance();
   }

   public static ReaderConfigurationModel_Factory create() {
      return ReaderConfigurationModel_Factory.InstanceHolder.getInstance();
   }

   public static ReaderConfigurationModel newInstance() {
      return new ReaderConfigurationModel();
   }

   /**
    * The nested holder class is initialized by the JVM only when create() first reads INSTANCE,
    * giving lazy, thread-safe setup of the single factory.
    */
   public static final class InstanceHolder {
      private static final ReaderConfigurationModel_Factory INSTANCE = new ReaderConfigurationModel_Factory();

      private InstanceHolder() {}

      public static ReaderConfigurationModel_Factory getInstance() {
         return INSTANCE;
      }
   }
}
