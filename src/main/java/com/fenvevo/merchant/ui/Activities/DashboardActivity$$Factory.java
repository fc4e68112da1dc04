/*
 * Builds DashboardActivity instances for Toothpick. createInstance calls the no-argument
 * constructor, then the paired member injector fills the injected fields from the given scope.
 * Both annotation checks return false, so getTargetScope hands back the scope passed in.
 */
package com.fenvevo.merchant.ui.Activities;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

/**
 * Factory class for obtaining lazy instances of {@link com.fenvevo.merchant.ui.Activities.DashboardActivity}
 * which are injected with Toothpick.
 */
@SuppressWarnings("unused")
public final class DashboardActivity$$Factory implements Factory<DashboardActivity>
{
  /**
   * The factory holds one injector and reuses it for every instance it creates.
   */
  private MemberInjector<DashboardActivity> memberInjector = new DashboardActivity$$MemberInjector();

  @Override
  public final boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }

  @Override
  public final boolean hasScopeAnnotation()
  {
    return false;
  }

  @Override
  public final DashboardActivity createInstance(Scope scope)
  {
    scope = getTargetScope(scope);
    DashboardActivity instance;
    instance = new DashboardActivity();
    memberInjector.inject(instance, scope);
    return instance;
  }

  @Override
  public final Scope getTargetScope(Scope scope)
  {
    return scope;
  }
}
