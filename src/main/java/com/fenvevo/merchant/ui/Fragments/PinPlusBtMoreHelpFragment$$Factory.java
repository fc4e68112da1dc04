/*
 * Builds PinPlusBtMoreHelpFragment for Toothpick: createInstance calls the no-argument
 * constructor, then passes the new fragment to the member injector, which fills its injected
 * fields from the scope.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PinPlusBtMoreHelpFragment$$Factory implements Factory<PinPlusBtMoreHelpFragment>
{
  private MemberInjector<PinPlusBtMoreHelpFragment> memberInjector = new PinPlusBtMoreHelpFragment$$MemberInjector();

  public final boolean hasScopeAnnotation()
  {
    return false;
  }

  public final boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }

  /**
   * Returns the caller's scope unchanged, so injection uses whatever scope createInstance is
   * given.
   */
  public final Scope getTargetScope(Scope scope)
  {
    return scope;
  }

  public final PinPlusBtMoreHelpFragment createInstance(Scope scope)
  {
    Scope targetScope = getTargetScope(scope);
    PinPlusBtMoreHelpFragment fragment = new PinPlusBtMoreHelpFragment();
    this.memberInjector.inject(fragment, targetScope);
    return fragment;
  }
}
