/*
 * Fills PaymentTypeAdapter's injected field by fetching the ImageLoader from the Toothpick scope
 * into mImageLoader.
 */
package com.fenvevo.merchant.ui.Adapters;

import com.nostra13.universalimageloader.core.ImageLoader;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PaymentTypeAdapter$$MemberInjector implements MemberInjector<PaymentTypeAdapter> {
  @Override public void inject(PaymentTypeAdapter target, Scope scope) {
    target.mImageLoader = scope.getInstance(ImageLoader.class);
  }
}
