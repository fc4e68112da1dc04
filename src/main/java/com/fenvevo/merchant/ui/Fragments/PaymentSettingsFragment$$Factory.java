/*
 * Creates PaymentSettingsFragment instances for the Toothpick injector. createInstance builds the
 * fragment with its no-argument constructor and then fills its injected fields from the scope it
 * was given, which getTargetScope returns unchanged.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PaymentSettingsFragment$$Factory implements Factory<PaymentSettingsFragment> {
  private MemberInjector<PaymentSettingsFragment> memberInjector = new PaymentSettingsFragment$$MemberInjector();

  @Override public final PaymentSettingsFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PaymentSettingsFragment paymentSettingsFragment = new PaymentSettingsFragment();
    memberInjector.inject(paymentSettingsFragment, targetScope);
    return paymentSettingsFragment;
  }

  @Override public final Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Both annotation flags return false, so each request gets a new, unscoped, non-singleton
   * fragment.
   */
  @Override public final boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public final boolean hasScopeAnnotation() {
    return false;
  }
}
