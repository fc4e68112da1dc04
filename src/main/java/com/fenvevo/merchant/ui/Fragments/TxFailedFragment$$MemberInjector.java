/*
 * Fills a TxFailedFragment's image loader and user model by looking each type up in the given
 * scope, which works only because those fields are not private.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.Models.UserModel;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class TxFailedFragment$$MemberInjector implements MemberInjector<com.fenvevo.merchant.ui.Fragments.TxFailedFragment>{

  @Override public void inject(com.fenvevo.merchant.ui.Fragments.TxFailedFragment target, Scope scope) {
    target.mImageLoader = (ImageLoader) scope.getInstance(ImageLoader.class);
    target.mUserModel = (UserModel) scope.getInstance(UserModel.class);
  }
}
