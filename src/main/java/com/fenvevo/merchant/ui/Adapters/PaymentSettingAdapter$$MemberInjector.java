/*
 * Fills PaymentSettingAdapter's injected field by taking the ImageLoader from the Toothpick scope
 * and assigning it to mImageLoader.
 */
package com.fenvevo.merchant.ui.Adapters;

import com.nostra13.universalimageloader.core.ImageLoader;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PaymentSettingAdapter$$MemberInjector implements MemberInjector<PaymentSettingAdapter> {
  @Override public void inject(PaymentSettingAdapter target, Scope scope) {
    target.mImageLoader = scope.getInstance(ImageLoader.class);
  }
}
