/*
 * Fills ReceiptFragment's three injected fields (image loader, event tracker and user model) by
 * looking each type up in the given Toothpick scope; ReceiptFragment$$Factory calls it right after
 * constructing the fragment.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ReceiptFragment$$MemberInjector implements MemberInjector<ReceiptFragment> {
  @Override public void inject(ReceiptFragment target, Scope scope) {
    target.mImageLoader = scope.getInstance(ImageLoader.class);
    target.mTracker = scope.getInstance(EventTracker.class);
    target.mUserModel = scope.getInstance(UserModel.class);
  }
}
