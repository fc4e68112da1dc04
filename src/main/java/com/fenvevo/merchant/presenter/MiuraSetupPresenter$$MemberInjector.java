/*
 * Sets a MiuraSetupPresenter's user model, library manager and classic-Bluetooth discovery
 * controller from a Toothpick scope by class lookup; the presenter's constructor calls inject
 * before using them.
 */
package com.fenvevo.merchant.presenter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MiuraSetupPresenter$$MemberInjector implements MemberInjector<com.fenvevo.merchant.presenter.MiuraSetupPresenter> {
  @Override public void inject(com.fenvevo.merchant.presenter.MiuraSetupPresenter target, Scope scope) {
    target.mUserModel = scope.getInstance(com.fenvevo.merchant.Models.UserModel.class);
    target.mAdyenLibManager = scope.getInstance(com.fenvevo.merchant.AdyenLibManager.class);
    target.mMiuraBTClassicDiscoveryController = scope.getInstance(com.fenvevo.merchant.controllers.MiuraBTClassicDiscoveryController.class);
  }
}
