/*
 * Assigns ReadCardFragment's event tracker and image loader fields from the instances that the
 * Toothpick scope provides for those two classes.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ReadCardFragment$$MemberInjector implements MemberInjector<ReadCardFragment> {

  @Override
  public void inject(ReadCardFragment target, Scope scope) {
    target.mTracker = scope.getInstance(com.fenvevo.merchant.tracking.EventTracker.class);
    target.mImageLoader = scope.getInstance(com.nostra13.universalimageloader.core.ImageLoader.class);
  }
}
