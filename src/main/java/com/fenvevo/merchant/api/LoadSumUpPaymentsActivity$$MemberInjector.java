package com.fenvevo.merchant.api;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

public final class LoadSumUpPaymentsActivity$$MemberInjector implements e_2<LoadSumUpPaymentsActivity> {

    @Override
    public final void inject(LoadSumUpPaymentsActivity activity, Scope scope) {
        activity.mTracker = scope.a(EventTracker.class);
        activity.mLocationManager = scope.a(LocationManager.class);
        activity.mUserModel = scope.a(UserModel.class);
        activity.mReaderLibManager = scope.a(ReaderLibManager.class);
    }
    
}
