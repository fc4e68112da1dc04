package com.fenvevo.merchant.reader.ui.animations;

import android.content.Context;

import unnamed.d15;

/**
 * Builds a BtScanAnimationController from a Context taken from the provider on every get(), so
 * each call yields a new controller.
 */
public final class BtScanAnimationController_Factory implements d15 {
   private final d15 contextProvider;

   public BtScanAnimationController_Factory(d15 contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static BtScanAnimationController_Factory create(d15 contextProvider) {
      return new BtScanAnimationController_Factory(contextProvider);
   }

   public static BtScanAnimationController newInstance(Context context) {
      return new BtScanAnimationController(context);
   }

   @Override
   public BtScanAnimationController get() {
      // The provider is untyped, so its value is cast to Context; anything else fails here with a
      // ClassCastException.
      return newInstance((Context)this.contextProvider.get());
   }
}
