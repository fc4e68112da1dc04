package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

/**
 * Injector class for {@link com.fenvevo.merchant.ui.Activities.DashboardActivity} which injects
 * the annotated fields with Toothpick.
 */
@SuppressWarnings("unused")
public final class DashboardActivity$$MemberInjector implements MemberInjector<DashboardActivity>
{
  @Override
  public final void inject(DashboardActivity target, Scope scope)
  {
    target.mTracker = scope.getInstance(EventTracker.class);
  }
}
