/*
 * Toothpick factory for MiuraUnrecoverableErrorFragment: createInstance calls the no-argument
 * constructor, and the member injector then fills mUserModel from the given scope. getTargetScope
 * returns its argument unchanged and both annotation checks return false, so no scope is pinned
 * and every call creates a new instance.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class MiuraUnrecoverableErrorFragment$$Factory implements Factory<MiuraUnrecoverableErrorFragment> {
  private MemberInjector<MiuraUnrecoverableErrorFragment> memberInjector = new MiuraUnrecoverableErrorFragment$$MemberInjector();

  @Override
  public final MiuraUnrecoverableErrorFragment createInstance(Scope scope) {
    scope = getTargetScope(scope);
    MiuraUnrecoverableErrorFragment miuraUnrecoverableErrorFragment = new MiuraUnrecoverableErrorFragment();
    memberInjector.inject(miuraUnrecoverableErrorFragment, scope);
    return miuraUnrecoverableErrorFragment;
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
