package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

/**
 * Sets the package-private injected fields of CheckoutFlowController from the scope.
 */
public final class CheckoutFlowController$$MemberInjector implements e_2<CheckoutFlowController> {
    @Override
    public void inject(CheckoutFlowController target, Scope scope) {
        target.mTracker = scope.a(EventTracker.class);
        target.mUserModel = scope.a(UserModel.class);
    }
}
