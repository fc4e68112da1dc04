/*
 * Builds LoginActivity instances for Toothpick. createInstance calls the no-argument constructor,
 * then the paired member injector fills the injected fields from the given scope. Both annotation
 * checks return false, so getTargetScope hands back the scope passed in.
 */
package com.fenvevo.merchant.ui.Activities;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

/**
 * Factory class for obtaining lazy instances of {@link com.fenvevo.merchant.ui.Activities.LoginActivity}
 * which are injected with Toothpick.
 */
@SuppressWarnings("unused")
public final class LoginActivity$$Factory implements Factory<LoginActivity>
{
  /**
   * The factory holds one injector and reuses it for every instance it creates.
   */
  private MemberInjector<LoginActivity> memberInjector = new LoginActivity$$MemberInjector();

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
  public final LoginActivity createInstance(Scope scope)
  {
    scope = getTargetScope(scope);
    LoginActivity instance;
    instance = new LoginActivity();
    memberInjector.inject(instance, scope);
    return instance;
  }

  @Override
  public final Scope getTargetScope(Scope scope)
  {
    return scope;
  }
}
