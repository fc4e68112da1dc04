package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;

import toothpick.Scope;
import toothpick.e_2;

public final class PinPlusFirmwareUpdateController$$MemberInjector implements e_2<PinPlusFirmwareUpdateController> {
  @Override public final void inject(PinPlusFirmwareUpdateController target, Scope scope) {
    // Sets the field directly; it must stay non-private for this to compile.
    target.mReaderQualityIndicatorEventHandler = scope.a(ReaderQualityIndicatorEventHandler.class);
  }

}
