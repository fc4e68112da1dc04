/*
 * Builds PinPlusBtToggleFragment for Toothpick: createInstance calls the no-argument constructor,
 * then runs the member injector on it with the scope that getTargetScope returns.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PinPlusBtToggleFragment$$Factory implements Factory<PinPlusBtToggleFragment>
{
  private MemberInjector<PinPlusBtToggleFragment> memberInjector = new PinPlusBtToggleFragment$$MemberInjector();

  public final boolean hasScopeAnnotation()
  {
    return false;
  }

  public final boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }

  /**
   * Returns the scope unchanged, so the caller's scope supplies the dependencies.
   */
  public final Scope getTargetScope(Scope scope)
  {
    return scope;
  }

  public final PinPlusBtToggleFragment createInstance(Scope scope)
  {
    Scope targetScope = getTargetScope(scope);
    PinPlusBtToggleFragment fragment = new PinPlusBtToggleFragment();
    this.memberInjector.inject(fragment, targetScope);
    return fragment;
  }
}
