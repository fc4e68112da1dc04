package com.fenvevo.base.common.permission

/**
 * Supplies the permission string used for notifications, which can differ by platform level.
 */
interface NotificationPermissionCompatibility {
    /**
     * Provides the manifest tag of the notification permission
     */
    fun notificationPermissionManifestTag(): String?
}
