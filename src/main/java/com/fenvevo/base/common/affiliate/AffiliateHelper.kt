package com.fenvevo.base.common.affiliate

import android.app.Activity

/**
 * Both calls only apply while an affiliate call is in progress.
 */
interface AffiliateHelper {
    /**
     * A helper function that cancels the current affiliate call if version of Android is installed that is not sufficient for affiliate calls
     */
    fun cancelAffiliateCallAPILevelTooLow(activity: Activity)

    /**
     * A helper function that cancels the current affiliate call if user is not logged in
     */
    fun cancelAffiliateCallNotLoggedIn(
        activity: Activity,
        errorMessage: String,
    )
}
