/*
 * Sets TerminalFragment's three injected fields, mReaderLibManager, mUserModel and mTracker, by
 * asking the given Toothpick scope for an instance of each type. TerminalFragment$$Factory calls
 * it right after constructing the fragment.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class TerminalFragment$$MemberInjector implements MemberInjector<TerminalFragment> {
  @Override public final void inject(TerminalFragment target, Scope scope) {
    target.mReaderLibManager = (ReaderLibManager) scope.getInstance(ReaderLibManager.class);
    target.mUserModel = (UserModel) scope.getInstance(UserModel.class);
    target.mTracker = (EventTracker) scope.getInstance(EventTracker.class);
  }
}
