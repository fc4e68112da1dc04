/*
 * Toothpick factory that builds a new AdyenCheckoutHelper through its no-argument constructor on
 * every request. It declares no scope or singleton annotation, so it keeps whatever scope it is
 * given.
 */
package com.fenvevo.merchant.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class AdyenCheckoutHelper$$Factory implements Factory<AdyenCheckoutHelper> {
  @Override
  public AdyenCheckoutHelper createInstance(Scope scope) {
    return new AdyenCheckoutHelper();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
