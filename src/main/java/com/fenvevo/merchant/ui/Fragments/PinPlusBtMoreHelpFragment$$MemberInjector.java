/*
 * Fills both injected fields of PinPlusBtMoreHelpFragment, the user model and the event tracker,
 * by looking each type up in the given Toothpick scope.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PinPlusBtMoreHelpFragment$$MemberInjector
  implements MemberInjector<PinPlusBtMoreHelpFragment>
{
  public final void inject(PinPlusBtMoreHelpFragment fragment, Scope scope)
  {
    fragment.mUserModel = scope.getInstance(UserModel.class);
    fragment.mTracker = scope.getInstance(EventTracker.class);
  }
}
