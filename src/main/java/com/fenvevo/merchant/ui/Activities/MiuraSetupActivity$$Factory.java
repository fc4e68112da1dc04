/*
 * Builds MiuraSetupActivity instances for Toothpick. createInstance calls the no-argument
 * constructor, then the paired member injector sets the event tracker field from the given scope.
 * Both annotation checks return false, so getTargetScope hands back the scope passed in.
 */
package com.fenvevo.merchant.ui.Activities;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

/**
 * Factory class for obtaining lazy instances of {@link com.fenvevo.merchant.ui.Activities.MiuraSetupActivity}
 * which are injected with Toothpick.
 */
@SuppressWarnings("unused")
public final class MiuraSetupActivity$$Factory implements Factory<MiuraSetupActivity>
{
  /**
   * The factory holds one injector and reuses it for every instance it creates.
   */
  private MemberInjector<MiuraSetupActivity> memberInjector = new MiuraSetupActivity$$MemberInjector();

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
  public final MiuraSetupActivity createInstance(Scope scope)
  {
    scope = getTargetScope(scope);
    MiuraSetupActivity instance;
    instance = new MiuraSetupActivity();
    memberInjector.inject(instance, scope);
    return instance;
  }

  @Override
  public final Scope getTargetScope(Scope scope)
  {
    return scope;
  }
}
