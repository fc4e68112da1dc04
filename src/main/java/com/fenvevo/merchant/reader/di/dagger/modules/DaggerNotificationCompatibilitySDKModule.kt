/*
 * Binds NotificationPermissionSDK as the NotificationPermissionCompatibility implementation, so
 * anything injecting the compatibility interface receives the SDK class, without a scope.
 */
package com.fenvevo.merchant.reader.di.dagger.modules

import com.fenvevo.base.common.permission.NotificationPermissionCompatibility
import com.fenvevo.merchant.reader.platform.NotificationPermissionSDK
import dagger.Binds
import dagger.Module

@Module
interface DaggerNotificationCompatibilitySDKModule {

    @Binds
    fun bindManifestPermission(manifestPermissionSDK: NotificationPermissionSDK): NotificationPermissionCompatibility
}
