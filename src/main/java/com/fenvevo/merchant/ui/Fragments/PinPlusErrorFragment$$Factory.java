/*
 * Builds PinPlusErrorFragment for Toothpick: createInstance calls the no-argument constructor,
 * then injects the new fragment with the scope that getTargetScope returns.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PinPlusErrorFragment$$Factory
  implements Factory<PinPlusErrorFragment>
{
  private MemberInjector<PinPlusErrorFragment> memberInjector = new PinPlusErrorFragment$$MemberInjector();

  public final boolean hasScopeAnnotation()
  {
    return false;
  }

  public final boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }

  /**
   * Returns the scope unchanged, so the caller's scope supplies the user model.
   */
  public final Scope getTargetScope(Scope scope)
  {
    return scope;
  }

  public final PinPlusErrorFragment createInstance(Scope scope)
  {
    Scope targetScope = getTargetScope(scope);
    PinPlusErrorFragment fragment = new PinPlusErrorFragment();
    this.memberInjector.inject(fragment, targetScope);
    return fragment;
  }
}
