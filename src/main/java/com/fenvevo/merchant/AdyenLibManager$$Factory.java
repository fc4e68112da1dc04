/*
 * Builds AdyenLibManager instances for Toothpick. createInstance calls the no-argument
 * constructor, then the member injector fills the injected fields from the scope passed in,
 * because getTargetScope returns that scope unchanged. Both annotation checks return false, so no
 * scope or singleton binding is declared.
 */
package com.fenvevo.merchant;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class AdyenLibManager$$Factory implements Factory<AdyenLibManager> {
  private MemberInjector<AdyenLibManager> memberInjector = new AdyenLibManager$$MemberInjector();

  @Override public AdyenLibManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AdyenLibManager adyenLibManager = new AdyenLibManager();
    memberInjector.inject(adyenLibManager, targetScope);
    return adyenLibManager;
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
