/*
 * Fills PaymentSettingsActivity's injected field by asking the Toothpick scope for an EventTracker
 * and assigning it to mTracker.
 */
package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PaymentSettingsActivity$$MemberInjector implements MemberInjector<PaymentSettingsActivity> {
  @Override public void inject(PaymentSettingsActivity target, Scope scope) {
    target.mTracker = scope.getInstance(EventTracker.class);
  }
}
