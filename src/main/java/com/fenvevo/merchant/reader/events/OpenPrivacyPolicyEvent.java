/*
 * Pairs a Uri with an Activity, stores both as passed to the constructor and returns them
 * unchanged; holding the event keeps the Activity referenced.
 */
package com.fenvevo.merchant.reader.events;

import android.app.Activity;
import android.net.Uri;

public class OpenPrivacyPolicyEvent {
    private Uri mUri;
    private Activity mActivity;

    public OpenPrivacyPolicyEvent(Uri uri, Activity activity) {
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
