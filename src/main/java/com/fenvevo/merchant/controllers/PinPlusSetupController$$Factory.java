/*
 * Toothpick factory that builds a PinPlusSetupController with its no-argument constructor and then
 * fills its injected fields from the given scope through the member injector. It reports no scope
 * annotations, so each createInstance call returns a new instance in the scope it was passed.
 */
package com.fenvevo.merchant.controllers;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PinPlusSetupController$$Factory implements Factory<PinPlusSetupController> {
    private MemberInjector<PinPlusSetupController> memberInjector = new PinPlusSetupController$$MemberInjector();

    @Override
    public final PinPlusSetupController createInstance(Scope scope) {
    	Scope targetScope = getTargetScope(scope);
        PinPlusSetupController pinPlusSetupController = new PinPlusSetupController();
        memberInjector.inject(pinPlusSetupController, targetScope);
        return pinPlusSetupController;
    }

    @Override
    public final Scope getTargetScope(Scope scope) {
    	return scope;
    }

    @Override
    public final boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }

    @Override
    public final boolean hasScopeAnnotation() {
        return false;
    }

}
