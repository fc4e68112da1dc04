/*
 * Reports that there is no notification permission manifest tag by returning null.
 */
package com.fenvevo.merchant.reader.platform

import com.fenvevo.base.common.permission.NotificationPermissionCompatibility
import javax.inject.Inject

class NotificationPermissionSDK @Inject constructor() : NotificationPermissionCompatibility {
    override fun notificationPermissionManifestTag(): String? {
        return null
    }
}
