/*
 * Fills four fields of a LoginActivity, each looked up by its class from the given Toothpick
 * scope, in the order shown. Because the fields are assigned directly from this class, they must
 * not be private.
 */
package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

/**
 * Injector class for {@link com.fenvevo.merchant.ui.Activities.LoginActivity} which injects
 * the annotated fields with Toothpick.
 */
@SuppressWarnings("unused")
public final class LoginActivity$$MemberInjector implements MemberInjector<LoginActivity>
{
  @Override
  public final void inject(LoginActivity target, Scope scope)
  {
    target.mLocationManager = scope.getInstance(LocationManager.class);
    target.mTracker = scope.getInstance(EventTracker.class);
    target.mAdyenLibManager = scope.getInstance(AdyenLibManager.class);
    target.mUserModel = scope.getInstance(UserModel.class);
  }
}
