package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.controllers.PinPlusFirmwareUpdateController;
import com.fenvevo.merchant.controllers.PinPlusSetupController;
import com.fenvevo.merchant.controllers.SpeedNegotiationController;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

/**
 * Sets five fields, each looked up by class in the given scope. A scope that lacks any one of
 * these bindings makes this call fail.
 */
public final class PinPlusSetupActivity$$MemberInjector implements e_2<PinPlusSetupActivity> {
  @Override public void inject(PinPlusSetupActivity target, Scope scope) {
    target.mSetupController = scope.a(PinPlusSetupController.class);
    target.mPinPlusFirmwareUpdateController = scope.a(PinPlusFirmwareUpdateController.class);
    target.mSpeedNegotiationController = scope.a(SpeedNegotiationController.class);
    target.mTracker = scope.a(EventTracker.class);
    target.mReaderLibManager = scope.a(ReaderLibManager.class);
  }
}
