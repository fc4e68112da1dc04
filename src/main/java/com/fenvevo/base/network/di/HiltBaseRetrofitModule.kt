/*
 * Hilt module building the single Retrofit instance from the shared OkHttpClient and the API
 * gateway URL chosen by EnvironmentHandler.
 */
package com.fenvevo.base.network.di

import com.fenvevo.base.common.environment.EnvironmentHandler

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseRetrofitModule {

    companion object {
        @Singleton
        @Provides
        fun provideBaseRetrofit(
            okHttpClient: OkHttpClient,
            environmentHandler: EnvironmentHandler,
        ): Retrofit {
            val builder = Retrofit.Builder()
            // Retrofit rejects a malformed URL here with IllegalArgumentException, so a bad
            // gateway URL fails as soon as Retrofit is first injected.
            builder.baseUrl(environmentHandler.getApiGatewayUrl())
            builder.client(okHttpClient)
            return builder.build()
        }
    }
}
