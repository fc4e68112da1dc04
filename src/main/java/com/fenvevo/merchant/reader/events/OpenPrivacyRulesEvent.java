/*
 * Stores a Uri and an Activity from the constructor and returns each through a getter; while the
 * event is held, so is the Activity.
 */
package com.fenvevo.merchant.reader.events;

import android.app.Activity;
import android.net.Uri;

public class OpenPrivacyRulesEvent {
    private Uri mUri;
    private Activity mActivity;

    public OpenPrivacyRulesEvent(Uri uri, Activity activity) {
        mUri = uri;
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Uri getUri() {
        return mUri;
    }
}
