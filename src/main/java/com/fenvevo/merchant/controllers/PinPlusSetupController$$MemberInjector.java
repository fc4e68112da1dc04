/*
 * Sets the reader-library manager and the quality-indicator event handler on a
 * PinPlusSetupController from the given toothpick scope; startDeviceScan uses both, so they must
 * be filled before any scan.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PinPlusSetupController$$MemberInjector implements MemberInjector<PinPlusSetupController> {

    @Override
	public final void inject(PinPlusSetupController pinPlusSetupController, Scope scope) {

		pinPlusSetupController.mReaderLibManager = scope.getInstance(ReaderLibManager.class);
		pinPlusSetupController.mQualityEventHandler = scope.getInstance(ReaderQualityIndicatorEventHandler.class);
	}

}
