package com.fenvevo.merchant.ui.Adapters;

import com.nostra13.universalimageloader.core.ImageLoader;

import toothpick.Scope;
import toothpick.e_2;

/**
 * Fills mImageLoader from the given scope.
 */
public final class PaymentSettingAdapter$$MemberInjector implements e_2<PaymentSettingAdapter> {
  @Override public void inject(PaymentSettingAdapter target, Scope scope) {
    target.mImageLoader = scope.a(ImageLoader.class);
  }
}
