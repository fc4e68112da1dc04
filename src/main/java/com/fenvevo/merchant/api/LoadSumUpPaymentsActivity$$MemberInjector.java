/*
 * Fills the four injected fields of LoadSumUpPaymentsActivity (event tracker, location manager,
 * user model and reader library manager) by asking the given scope for an instance of each type.
 * The fields are package-private, which lets this class in the same package assign them directly.
 */
package com.fenvevo.merchant.api;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class LoadSumUpPaymentsActivity$$MemberInjector implements MemberInjector<LoadSumUpPaymentsActivity> {

    @Override
    public final void inject(LoadSumUpPaymentsActivity activity, Scope scope) {
        activity.mTracker = scope.getInstance(EventTracker.class);
        activity.mLocationManager = scope.getInstance(LocationManager.class);
        activity.mUserModel = scope.getInstance(UserModel.class);
        activity.mReaderLibManager = scope.getInstance(ReaderLibManager.class);
    }
    
}
