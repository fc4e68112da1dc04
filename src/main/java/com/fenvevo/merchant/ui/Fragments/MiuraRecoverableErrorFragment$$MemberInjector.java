/*
 * Sets the fragment's package-private mUserModel from the scope's UserModel binding; it is the
 * only field this injector fills.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class MiuraRecoverableErrorFragment$$MemberInjector implements MemberInjector<MiuraRecoverableErrorFragment> {
  @Override
  public final void inject(MiuraRecoverableErrorFragment target, Scope scope) {
    target.mUserModel = scope.getInstance(UserModel.class);
  }
}
