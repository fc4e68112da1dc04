/*
 * Fills the four @Inject fields of CheckoutAPIDrivenPageActivity by looking up each field's type
 * in the given Toothpick scope. Each field is assigned directly, which is why the activity keeps
 * these fields package-visible rather than private.
 */
package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class CheckoutAPIDrivenPageActivity$$MemberInjector implements MemberInjector<CheckoutAPIDrivenPageActivity> {
  @Override
  public final void inject(CheckoutAPIDrivenPageActivity target, Scope scope) {
    target.mTracker = scope.getInstance(EventTracker.class);
    target.mLocationManager = scope.getInstance(LocationManager.class);
    target.mReaderLibManager = scope.getInstance(ReaderLibManager.class);
    target.mUserModel = scope.getInstance(UserModel.class);
  }
}
