package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

/**
 * Fills mTracker from the scope, via the same path that CoreState inject uses.
 */
public final class PaymentSettingsActivity$$MemberInjector implements e_2<PaymentSettingsActivity> {
  @Override public void inject(PaymentSettingsActivity target, Scope scope) {
    target.mTracker = scope.a(EventTracker.class);
  }
}
