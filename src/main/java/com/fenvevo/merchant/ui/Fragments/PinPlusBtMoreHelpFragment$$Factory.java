package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.a_2;
import toothpick.e_2;

/**
 * Creates the fragment with a plain constructor, then injects its members into the given scope.
 */
public final class PinPlusBtMoreHelpFragment$$Factory implements a_2<PinPlusBtMoreHelpFragment>
{
  private e_2<PinPlusBtMoreHelpFragment> memberInjector = new PinPlusBtMoreHelpFragment$$MemberInjector();

  public final boolean hasScopeAnnotation()
  {
    // No scope annotation, so getTargetScope returns the caller's scope unchanged.
    return false;
  }

  public final boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }

  public final Scope getTargetScope(Scope scope)
  {
    return scope;
  }

  public final PinPlusBtMoreHelpFragment createInstance(Scope scope)
  {
    // Injection happens before the fragment is returned, so callers always get populated fields.
    Scope targetScope = getTargetScope(scope);
    PinPlusBtMoreHelpFragment fragment = new PinPlusBtMoreHelpFragment();
    this.memberInjector.inject(fragment, targetScope);
    return fragment;
  }
}
