/*
 * Builds PaymentSettingsActivity objects for the Toothpick dependency-injection container:
 * createInstance calls the no-argument constructor, then has the paired member injector fill the
 * activity's injected fields from the given scope.
 */
package com.fenvevo.merchant.ui.Activities;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PaymentSettingsActivity$$Factory implements Factory<PaymentSettingsActivity> {
  private MemberInjector<PaymentSettingsActivity> memberInjector;
  public PaymentSettingsActivity$$Factory() {
    memberInjector = new PaymentSettingsActivity$$MemberInjector();
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  /**
   * getTargetScope hands the scope back unchanged, and every call constructs a fresh activity.
   */
  @Override public PaymentSettingsActivity createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PaymentSettingsActivity paymentSettingsActivity = new PaymentSettingsActivity();
    memberInjector.inject(paymentSettingsActivity, targetScope);
    return paymentSettingsActivity;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
