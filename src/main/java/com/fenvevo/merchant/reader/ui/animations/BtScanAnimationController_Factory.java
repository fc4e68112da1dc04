/*
 * Builds BtScanAnimationController instances for dependency injection: get pulls a Context from
 * the stored provider on each call and passes it to newInstance, which constructs a new
 * controller, so every get call yields a separate controller object.
 */
package com.fenvevo.merchant.reader.ui.animations;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BtScanAnimationController_Factory implements Factory {
   private final Provider contextProvider;

   public BtScanAnimationController_Factory(Provider contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static BtScanAnimationController_Factory create(Provider contextProvider) {
      return new BtScanAnimationController_Factory(contextProvider);
   }

   public static BtScanAnimationController newInstance(Context context) {
      return new BtScanAnimationController(context);
   }

   @Override
   public BtScanAnimationController get() {
      return newInstance((Context)this.contextProvider.get());
   }
}
