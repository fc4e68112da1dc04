/*
 * Toothpick factory that builds a MiuraBTClassicDiscoveryController with its no-argument
 * constructor and declares neither a scope nor a singleton annotation.
 */
package com.fenvevo.merchant.controllers;

import toothpick.Scope;
import toothpick.Factory;

public final class MiuraBTClassicDiscoveryController$$Factory implements Factory<MiuraBTClassicDiscoveryController> {
  @Override
  public final MiuraBTClassicDiscoveryController createInstance(Scope scope) {
    return new MiuraBTClassicDiscoveryController();

  }

  @Override
  public final boolean hasProvidesSingletonInScopeAnnotation() {
    return false;

  }

  @Override
  public final boolean hasScopeAnnotation() {
    return false;

  }

  @Override
  public final Scope getTargetScope(Scope scope) {
    // Returning the given scope unchanged means the instance is created in whichever scope
    // requests it.
    return scope;

  }

}
