/*
 * Builds TxFailedFragment instances for the Toothpick injection library. createInstance resolves
 * the target scope, which is the parent scope unchanged, then creates the fragment with its
 * no-argument constructor and fills its injected fields through the member injector. Both
 * annotation checks return false, so no scope binding or singleton caching is asked for.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class TxFailedFragment$$Factory implements Factory<com.fenvevo.merchant.ui.Fragments.TxFailedFragment> {
  /**
   * One injector instance is reused for every fragment this factory creates.
   */
  private MemberInjector<com.fenvevo.merchant.ui.Fragments.TxFailedFragment> memberInjector =
      new TxFailedFragment$$MemberInjector();

  @SuppressWarnings("unchecked")
  @Override
  public final boolean hasScopeAnnotation() {
    return false;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @SuppressWarnings({"unchecked", "MethodDoesntCallSuperMethod"})
  @Override
  public final com.fenvevo.merchant.ui.Fragments.TxFailedFragment createInstance(Scope parentScope) {
    parentScope = getTargetScope(parentScope);
    com.fenvevo.merchant.ui.Fragments.TxFailedFragment txFailedFragment = new com.fenvevo.merchant.ui.Fragments.TxFailedFragment();
    memberInjector.inject(txFailedFragment, parentScope);
    return txFailedFragment;
  }

  @SuppressWarnings({"unchecked", "MethodDoesntCallSuperMethod"})
  @Override
  public final Scope getTargetScope(Scope parentScope) {
    return parentScope;
  }
}
