/*
 * Toothpick factory that creates a CheckoutFlowController with its no-argument constructor and
 * then fills its injected fields from the given scope. It uses the caller's scope unchanged and
 * reports no scope or singleton annotation, so each createInstance call yields a new controller.
 */
package com.fenvevo.merchant.controllers;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class CheckoutFlowController$$Factory implements Factory<CheckoutFlowController> {
    private MemberInjector<CheckoutFlowController> memberInjector = new CheckoutFlowController$$MemberInjector();

    @Override
    public CheckoutFlowController createInstance(Scope targetScope) {
        Scope scope = getTargetScope(targetScope);
        CheckoutFlowController target = new CheckoutFlowController();
        memberInjector.inject(target, scope);
        return target;
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }
}
