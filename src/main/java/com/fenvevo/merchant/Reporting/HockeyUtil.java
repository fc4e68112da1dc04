package com.fenvevo.merchant.Reporting;

import android.app.Activity;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;

/**
 * The crash and update reporting of the legacy SDK's app builds (its class is missing; written from
 * CoreState). The update notice is applicable only to builds that ask for HockeyApp updates
 * (CoreState.isHockeyUpdates, off in this build); HockeyApp's update service is not part of this build, so
 * an applicable check finds no update to show.
 */
public final class HockeyUtil {

    private HockeyUtil() {
    }

    public static void showHockeyAppUpdateNofiticationIfApplicable(Activity activity) {
        if (!CoreState.isHockeyUpdates()) {
            return;
        }
        Log.i("No HockeyApp update service: no update to show");
    }
}
