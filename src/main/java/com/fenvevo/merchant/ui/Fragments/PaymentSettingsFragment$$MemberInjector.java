/*
 * Sets the three @Inject fields of a PaymentSettingsFragment by looking each type up in the given
 * scope. The fields are package-private, which lets this same-package class assign them directly.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PaymentSettingsFragment$$MemberInjector implements MemberInjector<PaymentSettingsFragment> {
  @Override public final void inject(PaymentSettingsFragment target, Scope scope) {
    target.mUserModel = scope.getInstance(UserModel.class);
    target.mReaderLibManager = scope.getInstance(ReaderLibManager.class);
    target.mAdyenLibManager = scope.getInstance(AdyenLibManager.class);
  }
}
