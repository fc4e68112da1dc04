/*
 * Assigns the card reader manager and event tracker of the discovery controller from the given
 * Toothpick scope, so both must be bound in that scope.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PinPlusBTSmartDiscoveryController$$MemberInjector implements MemberInjector<PinPlusBTSmartDiscoveryController> {
  @Override public final void inject(PinPlusBTSmartDiscoveryController target, Scope scope) {
    target.mReaderLibManager = scope.getInstance(ReaderLibManager.class);
    target.mTracker = scope.getInstance(EventTracker.class);
  }
}
