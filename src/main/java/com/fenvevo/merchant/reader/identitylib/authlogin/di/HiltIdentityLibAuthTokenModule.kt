/*
 * Hilt module that binds InvalidTokenCallback as the app-wide InvalidTokenListener, so
 * invalid-token notices end up at login routing.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin.di

import com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation.InvalidTokenCallback

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import unnamed.InvalidTokenListener

@Module
@InstallIn(SingletonComponent::class)
interface HiltIdentityLibAuthTokenModule {

    /**
     * Singleton scope gives every consumer of InvalidTokenListener the same callback instance.
     */
    @Singleton
    @Binds
    fun bindInvalidTokenCallback(
        invalidTokenCallback: InvalidTokenCallback,
    ): InvalidTokenListener
}
