/*
 * Toothpick factory for ReadCardFragment. createInstance builds the fragment with its no-argument
 * constructor and fills its injected fields through the member injector from the given scope. The
 * scope is used as given, and no scope or singleton annotation applies.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ReadCardFragment$$Factory implements Factory<ReadCardFragment> {

  private MemberInjector<ReadCardFragment> memberInjector =
      new ReadCardFragment$$MemberInjector();

  @Override
  public ReadCardFragment createInstance(Scope scope) {
    scope = getTargetScope(scope);
    ReadCardFragment readCardFragment = new ReadCardFragment();
    memberInjector.inject(readCardFragment, scope);
    return readCardFragment;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
