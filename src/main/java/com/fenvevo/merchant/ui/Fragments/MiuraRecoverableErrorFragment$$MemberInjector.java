package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;

import toothpick.Scope;
import toothpick.e_2;

public final class MiuraRecoverableErrorFragment$$MemberInjector implements e_2<MiuraRecoverableErrorFragment> {
  @Override
  public final void inject(MiuraRecoverableErrorFragment target, Scope scope) {
    target.mUserModel = scope.a(UserModel.class);
  }
}
