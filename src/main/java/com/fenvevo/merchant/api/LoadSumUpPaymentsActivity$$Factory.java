/*
 * Creates LoadSumUpPaymentsActivity instances for Toothpick. createInstance calls the no-argument
 * constructor and then hands the new activity to LoadSumUpPaymentsActivity$$MemberInjector to fill
 * its fields. The scope is used as passed in, and the factory reports no scope and no singleton
 * binding, so each call yields a fresh activity.
 */
package com.fenvevo.merchant.api;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class LoadSumUpPaymentsActivity$$Factory implements Factory<LoadSumUpPaymentsActivity> {

    private MemberInjector<LoadSumUpPaymentsActivity> memberInjector;

    public LoadSumUpPaymentsActivity$$Factory() {
        memberInjector = new LoadSumUpPaymentsActivity$$MemberInjector();
    }

    @Override
    public final LoadSumUpPaymentsActivity createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        LoadSumUpPaymentsActivity activity = new LoadSumUpPaymentsActivity();
        memberInjector.inject(activity, targetScope);
        return activity;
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
