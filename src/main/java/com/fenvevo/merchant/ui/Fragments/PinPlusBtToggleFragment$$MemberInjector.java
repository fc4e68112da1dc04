/*
 * Fills both injected fields of PinPlusBtToggleFragment, the user model and the event tracker, by
 * looking each type up in the given Toothpick scope.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PinPlusBtToggleFragment$$MemberInjector
  implements MemberInjector<PinPlusBtToggleFragment>
{
  public final void inject(PinPlusBtToggleFragment fragment, Scope scope)
  {
    fragment.mUserModel = scope.getInstance(UserModel.class);
    fragment.mTracker = scope.getInstance(EventTracker.class);
  }
}
