/*
 * Fills the five @Inject fields of a SignatureFragment by asking the given Toothpick scope for an
 * instance of each field's type. The fields are package-visible, so this class, in the same
 * package, assigns them directly.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class SignatureFragment$$MemberInjector implements MemberInjector<SignatureFragment>
{
    @Override public final void inject(SignatureFragment object, Scope scope)
    {
        object.mReaderLibManager = scope.getInstance(ReaderLibManager.class);
        object.mImageLoader = scope.getInstance(ImageLoader.class);
        object.mAdyenLibManager = scope.getInstance(AdyenLibManager.class);
        object.mTracker = scope.getInstance(EventTracker.class);
        object.mUserModel = scope.getInstance(UserModel.class);
    }
}
