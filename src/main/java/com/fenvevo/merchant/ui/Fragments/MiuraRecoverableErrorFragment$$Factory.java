/*
 * Toothpick factory that creates a MiuraRecoverableErrorFragment with its no-argument constructor
 * and then fills its @Inject fields through the member injector. getTargetScope returns the scope
 * it is given unchanged, and both annotation checks return false, so each createInstance call
 * yields a new fragment.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class MiuraRecoverableErrorFragment$$Factory implements Factory<MiuraRecoverableErrorFragment> {
  private MemberInjector<MiuraRecoverableErrorFragment> memberInjector = new MiuraRecoverableErrorFragment$$MemberInjector();

  @Override
  public final MiuraRecoverableErrorFragment createInstance(Scope scope) {
    scope = getTargetScope(scope);
    MiuraRecoverableErrorFragment miuraRecoverableErrorFragment = new MiuraRecoverableErrorFragment();
    memberInjector.inject(miuraRecoverableErrorFragment, scope);
    return miuraRecoverableErrorFragment;
  }

  @Override
  public final Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public final boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public final boolean hasScopeAnnotation() {
    return false;
  }
}
