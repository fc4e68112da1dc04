package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

public final class CheckoutAPIDrivenPageActivity$$MemberInjector implements e_2<CheckoutAPIDrivenPageActivity> {
  @Override
  public final void inject(CheckoutAPIDrivenPageActivity target, Scope scope) {
    target.mTracker = scope.a(EventTracker.class);
    target.mLocationManager = scope.a(LocationManager.class);
    target.mReaderLibManager = scope.a(ReaderLibManager.class);
    target.mUserModel = scope.a(UserModel.class);
  }
}
