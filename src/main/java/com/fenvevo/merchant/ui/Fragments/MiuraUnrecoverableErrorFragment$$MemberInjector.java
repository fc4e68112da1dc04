package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;

import toothpick.Scope;
import toothpick.e_2;

public final class MiuraUnrecoverableErrorFragment$$MemberInjector implements e_2<MiuraUnrecoverableErrorFragment> {
  @Override
  public final void inject(MiuraUnrecoverableErrorFragment target, Scope scope) {
    target.mUserModel = scope.a(UserModel.class);
  }
}
