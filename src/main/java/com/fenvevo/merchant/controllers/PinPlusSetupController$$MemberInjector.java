package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;

import toothpick.Scope;
import toothpick.e_2;

public final class PinPlusSetupController$$MemberInjector implements e_2<PinPlusSetupController> {

    @Override
	public final void inject(PinPlusSetupController pinPlusSetupController, Scope scope) {

		// Overwrites the fields set by the constructor's injection with the instances bound in the
		// given scope.
		pinPlusSetupController.mReaderLibManager = scope.a(ReaderLibManager.class);
		pinPlusSetupController.mQualityEventHandler = scope.a(ReaderQualityIndicatorEventHandler.class);
	}

}
