/*
 * Fills MiuraBtScanFragment's injected field by fetching a BtScanAnimationController instance from
 * the supplied Toothpick scope.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.ui.animations.BtScanAnimationController;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MiuraBtScanFragment$$MemberInjector implements MemberInjector<MiuraBtScanFragment> {

	@Override
	public final void inject(MiuraBtScanFragment target, Scope scope) {
		target.mBtScanAnimationController = scope.getInstance(BtScanAnimationController.class);
	}
}
