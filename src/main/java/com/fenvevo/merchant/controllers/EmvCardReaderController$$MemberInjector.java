package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

/**
 * Sets the tracker and the reader quality handler directly on the fields, so those fields cannot
 * be private.
 */
public final class EmvCardReaderController$$MemberInjector implements e_2<EmvCardReaderController> {
  @Override
  public final void inject(EmvCardReaderController target, Scope scope) {
    target.mTracker = scope.a(EventTracker.class);
    target.mReaderQualityIndicatorEventHandler = scope.a(ReaderQualityIndicatorEventHandler.class);
  }
}
