package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

public final class PinPlusBTSmartDiscoveryController$$MemberInjector implements e_2<PinPlusBTSmartDiscoveryController> {
  @Override public final void inject(PinPlusBTSmartDiscoveryController target, Scope scope) {
    target.mReaderLibManager = scope.a(ReaderLibManager.class);
    target.mTracker = scope.a(EventTracker.class);
  }
}
