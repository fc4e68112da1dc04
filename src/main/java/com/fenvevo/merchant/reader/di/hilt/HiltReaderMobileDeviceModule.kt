/*
 * Provides the component-wide DeviceInformation, created from the application context and the
 * identity model's device UUID converted with toString. Because it is @Singleton, it is built
 * once, so the UUID present at the first request is the one every consumer sees.
 */
package com.fenvevo.merchant.reader.di.hilt

import android.content.Context
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface HiltReaderMobileDeviceModule {

    companion object {

        @Singleton
        @Provides
        fun provideDeviceInformation(
            @ApplicationContext context: Context,
            identityModel: IdentityModel
        ): DeviceInformation =
            DeviceInformation.create(context, identityModel.deviceUUID.toString())
    }
}
