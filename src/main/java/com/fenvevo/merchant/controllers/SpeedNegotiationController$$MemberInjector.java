/*
 * Fills the three injected fields of a SpeedNegotiationController from the given scope, looking up
 * each dependency by its class.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.MemberInjector;
import toothpick.Scope;

/** Members injector used by TP to inject the fields and methods of <code>SpeedNegotiationController</code>. */
@SuppressWarnings("unchecked")
public final class SpeedNegotiationController$$MemberInjector implements MemberInjector<SpeedNegotiationController>
{
  @Override
  public final void inject(final SpeedNegotiationController target, final Scope scope)
  {
    // The fields are assigned directly, which works because they are protected and this injector
    // sits in the same package.
    target.mReaderLibManager = scope.getInstance(ReaderLibManager.class);
    target.mTracker = scope.getInstance(EventTracker.class);
    target.mUserModel = scope.getInstance(UserModel.class);
  }
}
