package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

public final class SmsEntryFragment$$MemberInjector implements e_2<SmsEntryFragment> {
  @Override public final void inject(SmsEntryFragment target, Scope scope) {
    target.mTracker = (EventTracker) scope.a(EventTracker.class);
    target.mUserModel = (UserModel) scope.a(UserModel.class);
  }
}
