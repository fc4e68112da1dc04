package com.fenvevo.merchant.ui.Fragments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.Models.UserModel;

import toothpick.Scope;
import toothpick.e_2;

public final class TxFailedFragment$$MemberInjector implements e_2<com.fenvevo.merchant.ui.Fragments.TxFailedFragment>{

  @Override public void inject(com.fenvevo.merchant.ui.Fragments.TxFailedFragment target, Scope scope) {
    // Fills the two @Inject fields from the scope. The constructor also calls CoreState injection.
    target.mImageLoader = (ImageLoader) scope.a(ImageLoader.class);
    target.mUserModel = (UserModel) scope.a(UserModel.class);
  }
}
