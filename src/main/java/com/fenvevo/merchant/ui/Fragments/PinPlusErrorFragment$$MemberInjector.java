/*
 * Sets the user model of PinPlusErrorFragment from the given Toothpick scope.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PinPlusErrorFragment$$MemberInjector
  implements MemberInjector<PinPlusErrorFragment>
{
  public final void inject(PinPlusErrorFragment fragment, Scope scope)
  {
    fragment.mUserModel = scope.getInstance(UserModel.class);
  }
}
