package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.a_2;
import toothpick.e_2;

/**
 * Same construction and injection as the SmsEntryFragment factory, with no scope or singleton
 * binding.
 */
public final class TerminalFragment$$Factory implements a_2<TerminalFragment> {
  private e_2<TerminalFragment> memberInjector = new TerminalFragment$$MemberInjector();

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
