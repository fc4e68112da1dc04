/*
 * Fills the five injected fields of PinPlusSetupActivity by fetching each type from the Toothpick
 * scope: the setup, firmware-update and speed-negotiation controllers, the event tracker and the
 * reader library manager.
 */
package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.controllers.PinPlusFirmwareUpdateController;
import com.fenvevo.merchant.controllers.PinPlusSetupController;
import com.fenvevo.merchant.controllers.SpeedNegotiationController;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PinPlusSetupActivity$$MemberInjector implements MemberInjector<PinPlusSetupActivity> {
  @Override public void inject(PinPlusSetupActivity target, Scope scope) {
    // Fields are assigned in this order, so if fetching one type throws, the fields after it stay
    // unset.
    target.mSetupController = scope.getInstance(PinPlusSetupController.class);
    target.mPinPlusFirmwareUpdateController = scope.getInstance(PinPlusFirmwareUpdateController.class);
    target.mSpeedNegotiationController = scope.getInstance(SpeedNegotiationController.class);
    target.mTracker = scope.getInstance(EventTracker.class);
    target.mReaderLibManager = scope.getInstance(ReaderLibManager.class);
  }
}
