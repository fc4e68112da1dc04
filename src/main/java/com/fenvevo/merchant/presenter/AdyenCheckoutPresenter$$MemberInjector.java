/*
 * Fills an AdyenCheckoutPresenter's library-manager and checkout-helper fields from a Toothpick
 * scope by class lookup; the presenter's constructor uses both right after its inject call.
 */
package com.fenvevo.merchant.presenter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AdyenCheckoutPresenter$$MemberInjector implements MemberInjector<com.fenvevo.merchant.presenter.AdyenCheckoutPresenter> {
  @Override public void inject(com.fenvevo.merchant.presenter.AdyenCheckoutPresenter target, Scope scope) {
    target.mAdyenLibManager = scope.getInstance(com.fenvevo.merchant.AdyenLibManager.class);
    target.mAdyenCheckoutHelper = scope.getInstance(com.fenvevo.merchant.helpers.AdyenCheckoutHelper.class);
  }
}
