package com.fenvevo.base.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the card-reader SDK's URL helper (not in the tree): built by its Dagger components
 * on an {@link OSUtils}.
 */
public class UrlUtils {
    public final OSUtils osUtils;

    public UrlUtils(OSUtils osUtils) {
        this.osUtils = osUtils;
    }

    /** Opens the address in the device's browser. */
    public void openUrl(Activity activity, Uri uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
