/*
 * Assigns the fragment's package-private mUserModel from the scope's UserModel binding; it is the
 * only field injected.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class MiuraUnrecoverableErrorFragment$$MemberInjector implements MemberInjector<MiuraUnrecoverableErrorFragment> {
  @Override
  public final void inject(MiuraUnrecoverableErrorFragment target, Scope scope) {
    target.mUserModel = scope.getInstance(UserModel.class);
  }
}
