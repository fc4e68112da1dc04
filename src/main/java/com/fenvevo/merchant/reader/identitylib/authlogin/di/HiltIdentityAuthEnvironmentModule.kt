/*
 * Hilt module that binds AppAuthEnvironmentContract as the implementation wherever an
 * AuthEnvironmentProvider is injected across the app.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin.di

import com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation.AppAuthEnvironmentContract

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import unnamed.AuthEnvironmentProvider

@Module
@InstallIn(SingletonComponent::class)
interface HiltIdentityAuthEnvironmentModule {

    /**
     * Singleton scope means all injections share one contract instance for the lifetime of the
     * singleton component.
     */
    @Singleton
    @Binds
    fun bindIdentityAuthEnvironment(
        appAuthEnvironment: AppAuthEnvironmentContract,
    ): AuthEnvironmentProvider
}
