package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

/**
 * Injector class for {@link com.fenvevo.merchant.ui.Activities.MiuraSetupActivity} which injects
 * the annotated fields with Toothpick.
 */
@SuppressWarnings("unused")
public final class MiuraSetupActivity$$MemberInjector implements MemberInjector<MiuraSetupActivity>
{
  @Override
  public final void inject(MiuraSetupActivity target, Scope scope)
  {
    target.mTracker = scope.getInstance(EventTracker.class);
  }
}
