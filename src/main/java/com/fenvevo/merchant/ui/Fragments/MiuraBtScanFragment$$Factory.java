/*
 * Creates MiuraBtScanFragment instances for Toothpick. It calls the no-argument constructor, then
 * fills the injected fields through the member injector from the given scope. The fragment
 * declares no scope annotation and no singleton, so each call builds a fresh instance in the scope
 * it is given.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class MiuraBtScanFragment$$Factory implements Factory<MiuraBtScanFragment> {
	private MemberInjector<MiuraBtScanFragment> memberInjector = new MiuraBtScanFragment$$MemberInjector();

	@Override
	public final MiuraBtScanFragment createInstance(Scope scope) {
		scope = getTargetScope(scope);
		MiuraBtScanFragment miuraBtScanFragment = new MiuraBtScanFragment();
		memberInjector.inject(miuraBtScanFragment, scope);
		return miuraBtScanFragment;
	}

	@Override
	public final boolean hasScopeAnnotation() {
		return false;
	}

	@Override
	public final boolean hasProvidesSingletonInScopeAnnotation() {
		return false;
	}

	@Override
	public final Scope getTargetScope(Scope scope) {
		return scope;
	}

}
