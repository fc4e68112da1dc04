package com.fenvevo.merchant.ui.Fragments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

public final class SignatureFragment$$MemberInjector implements e_2<SignatureFragment>
{
    @Override public final void inject(SignatureFragment object, Scope scope)
    {
        object.mReaderLibManager = scope.a(ReaderLibManager.class);
        object.mImageLoader = scope.a(ImageLoader.class);
        object.mAdyenLibManager = scope.a(AdyenLibManager.class);
        object.mTracker = scope.a(EventTracker.class);
        object.mUserModel = scope.a(UserModel.class);
    }
}
