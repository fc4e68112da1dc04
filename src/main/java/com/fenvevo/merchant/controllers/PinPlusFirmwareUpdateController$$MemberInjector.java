/*
 * Fills the controller's injected ReaderQualityIndicatorEventHandler field from a Toothpick scope;
 * the factory calls this right after the constructor returns.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PinPlusFirmwareUpdateController$$MemberInjector implements MemberInjector<PinPlusFirmwareUpdateController> {
  @Override public final void inject(PinPlusFirmwareUpdateController target, Scope scope) {
    target.mReaderQualityIndicatorEventHandler = scope.getInstance(ReaderQualityIndicatorEventHandler.class);
  }

}
