/*
 * Creates TerminalFragment instances for Toothpick. createInstance runs the no-argument
 * constructor and then sets the injected fields through TerminalFragment$$MemberInjector, in the
 * unchanged scope returned by getTargetScope. Both annotation flags report false, so no scoping or
 * singleton caching is declared for this class.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class TerminalFragment$$Factory implements Factory<TerminalFragment> {
  private MemberInjector<TerminalFragment> memberInjector = new TerminalFragment$$MemberInjector();

  @Override public TerminalFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    TerminalFragment instance = new TerminalFragment();
    memberInjector.inject(instance, targetScope);
    return instance;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
