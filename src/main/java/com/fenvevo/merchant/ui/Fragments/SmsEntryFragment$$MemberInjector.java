/*
 * Sets the fragment's two injected fields, mTracker and mUserModel, by asking the given Toothpick
 * scope for an instance of each type. It writes the package-private fields directly, so it has to
 * live in the fragment's package.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class SmsEntryFragment$$MemberInjector implements MemberInjector<SmsEntryFragment> {
  @Override public final void inject(SmsEntryFragment target, Scope scope) {
    target.mTracker = (EventTracker) scope.getInstance(EventTracker.class);
    target.mUserModel = (UserModel) scope.getInstance(UserModel.class);
  }
}
