/*
 * Builds the ReceiptsService used by the receipts module from identity, environment and network
 * dependencies. provideReceiptService has no scope, so every injection reads the current access
 * token, merchant code and receipts URL and builds a new service through ReceiptsAPI.Builder.
 */
package com.fenvevo.merchant.reader.di.hilt

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.common.network.Configuration
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.receipts.core.ReceiptsAPI
import com.fenvevo.receipts.core.ReceiptsService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.Objects
import okhttp3.OkHttpClient
import unnamed.TokenProvider

/**
 * Module to provide receipts module specific dependencies.
 * */
@Module
@InstallIn(SingletonComponent::class)
interface HiltReaderReceiptModule {

    companion object {

        @Provides
        fun provideReceiptService(
            identityModel: IdentityModel,
            tokenProvider: TokenProvider,
            identityAuthLoginToggle: IdentityAuthLoginToggle,
            deviceInformation: DeviceInformation,
            okHttpClient: OkHttpClient,
            environmentHandler: EnvironmentHandler
        ): ReceiptsService {
            // requireNonNull throws NullPointerException when the identity model holds no access
            // token yet, so injecting ReceiptsService at that point fails.
            val configuration = Configuration(
                Objects.requireNonNull(identityModel.accessToken),
                environmentHandler.receiptsUrl,
                identityModel.merchantCode
            )
            // The token provider is passed only when the identity auth-login toggle is enabled;
            // otherwise the builder receives null in its place.
            return ReceiptsAPI.Builder(
                configuration,
                deviceInformation,
                okHttpClient,
                if (identityAuthLoginToggle.isEnabled) tokenProvider else null
            ).build()
        }
    }
}
