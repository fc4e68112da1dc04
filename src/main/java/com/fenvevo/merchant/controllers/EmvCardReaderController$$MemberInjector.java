/*
 * Fills an EmvCardReaderController's tracker field and its reader-quality-indicator handler field
 * by looking each type up in the given Toothpick scope; the factory calls it right after
 * construction.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class EmvCardReaderController$$MemberInjector implements MemberInjector<EmvCardReaderController> {
  @Override
  public final void inject(EmvCardReaderController target, Scope scope) {
    target.mTracker = scope.getInstance(EventTracker.class);
    target.mReaderQualityIndicatorEventHandler = scope.getInstance(ReaderQualityIndicatorEventHandler.class);
  }
}
