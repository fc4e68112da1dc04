package com.fenvevo.merchant.ui.Adapters;

import com.nostra13.universalimageloader.core.ImageLoader;

import toothpick.Scope;
import toothpick.e_2;

/**
 * Fills mImageLoader from the given scope.
 */
public final class PaymentTypeAdapter$$MemberInjector implements e_2<PaymentTypeAdapter> {
  @Override public void inject(PaymentTypeAdapter target, Scope scope) {
    target.mImageLoader = scope.a(ImageLoader.class);
  }
}
