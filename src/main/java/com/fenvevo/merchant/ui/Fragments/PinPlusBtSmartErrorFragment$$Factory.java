/*
 * Builds PinPlusBtSmartErrorFragment for Toothpick: createInstance calls the no-argument
 * constructor, then runs the member injector on it with the scope that getTargetScope returns.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PinPlusBtSmartErrorFragment$$Factory implements Factory<PinPlusBtSmartErrorFragment>
{
  private MemberInjector<PinPlusBtSmartErrorFragment> memberInjector = new PinPlusBtSmartErrorFragment$$MemberInjector();

  public final boolean hasScopeAnnotation()
  {
    return false;
  }

  public final boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }

  /**
   * Returns the scope unchanged, so the caller's scope supplies every dependency.
   */
  public final Scope getTargetScope(Scope scope)
  {
    return scope;
  }

  public final PinPlusBtSmartErrorFragment createInstance(Scope scope)
  {
    Scope targetScope = getTargetScope(scope);
    PinPlusBtSmartErrorFragment fragment = new PinPlusBtSmartErrorFragment();
    this.memberInjector.inject(fragment, targetScope);
    return fragment;
  }
}
