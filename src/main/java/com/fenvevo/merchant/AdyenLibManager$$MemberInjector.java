/*
 * Fills AdyenLibManager's checkout-helper field by asking the given Toothpick scope for an
 * AdyenCheckoutHelper; the factory calls this right after construction.
 */
package com.fenvevo.merchant;

import com.fenvevo.merchant.helpers.AdyenCheckoutHelper;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AdyenLibManager$$MemberInjector implements MemberInjector<AdyenLibManager> {
  @Override public void inject(AdyenLibManager target, Scope scope) {
    target.mAdyenCheckoutHelper = scope.getInstance(AdyenCheckoutHelper.class);
  }
}
