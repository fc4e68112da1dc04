package com.fenvevo.merchant.ui.Activities;

import toothpick.Scope;
import toothpick.a_2;
import toothpick.e_2;

/**
 * Factory class for obtaining lazy instances of {@link com.fenvevo.merchant.ui.Activities.MiuraSetupActivity}
 * which are injected with Toothpick.
 */
@SuppressWarnings("unused")
public final class MiuraSetupActivity$$Factory implements a_2<MiuraSetupActivity>
{
  private e_2<MiuraSetupActivity> memberInjector = new MiuraSetupActivity$$MemberInjector();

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
