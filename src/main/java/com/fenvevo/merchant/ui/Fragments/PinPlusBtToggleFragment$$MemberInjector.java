package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

public final class PinPlusBtToggleFragment$$MemberInjector
  implements e_2<PinPlusBtToggleFragment>
{
  public final void inject(PinPlusBtToggleFragment fragment, Scope scope)
  {
    fragment.mUserModel = scope.a(UserModel.class);
    fragment.mTracker = scope.a(EventTracker.class);
  }
}
