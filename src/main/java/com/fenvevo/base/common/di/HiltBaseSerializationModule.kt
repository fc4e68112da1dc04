/*
 * Supplies one default-configured Gson to the whole singleton component, shared by every injection
 * point.
 */
package com.fenvevo.base.common.di

import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseSerializationModule {

    companion object {

        @Provides
        @Singleton
        fun provideGson(): Gson {
            return Gson()
        }
    }
}
