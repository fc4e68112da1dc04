/*
 * Toothpick member injector that sets the controller's package-private mTracker and mUserModel
 * fields from instances looked up in the given scope.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class CheckoutFlowController$$MemberInjector implements MemberInjector<CheckoutFlowController> {
    @Override
    public void inject(CheckoutFlowController target, Scope scope) {
        target.mTracker = scope.getInstance(EventTracker.class);
        target.mUserModel = scope.getInstance(UserModel.class);
    }
}
