package com.fenvevo.merchant.ui.Activities;

import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

/**
 * Injector class for {@link com.fenvevo.merchant.ui.Activities.LoginActivity} which injects
 * the annotated fields with Toothpick.
 */
@SuppressWarnings("unused")
public final class LoginActivity$$MemberInjector implements e_2<LoginActivity>
{
  @Override
  public final void inject(LoginActivity target, Scope scope)
  {
    target.mLocationManager = scope.a(LocationManager.class);
    target.mTracker = scope.a(EventTracker.class);
    target.mAdyenLibManager = scope.a(AdyenLibManager.class);
    target.mUserModel = scope.a(UserModel.class);
  }
}
