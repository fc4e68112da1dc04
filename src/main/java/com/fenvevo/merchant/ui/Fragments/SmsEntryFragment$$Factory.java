/*
 * Builds SmsEntryFragment instances for the Toothpick injector. createInstance runs the
 * no-argument constructor, then fills the fragment's injected fields through
 * SmsEntryFragment$$MemberInjector. It uses the scope it was given, because getTargetScope returns
 * its argument unchanged.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class SmsEntryFragment$$Factory implements Factory<SmsEntryFragment> {
  private MemberInjector<SmsEntryFragment> memberInjector = new SmsEntryFragment$$MemberInjector();

  @Override public SmsEntryFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SmsEntryFragment instance = new SmsEntryFragment();
    memberInjector.inject(instance, targetScope);
    return instance;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Both annotation flags report false, so this class declares neither a scope nor
   * singleton-in-scope behaviour to the injector.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
