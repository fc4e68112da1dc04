/*
 * Wires shared platform and utility bindings into the singleton component. The companion supplies
 * Context and the app's SharedPreferences, while the interface methods map interfaces to their
 * implementations. A scoped binding yields one instance per component, and an unscoped one is
 * resolved again on each request.
 */
package com.fenvevo.base.common.di

import android.content.Context
import android.content.SharedPreferences

import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.common.environment.EnvironmentProvider
import com.fenvevo.base.common.permission.AppPermissionSettings
import com.fenvevo.base.common.permission.PermissionManager
import com.fenvevo.base.common.permission.PermissionSettings
import com.fenvevo.base.common.permission.PermissionUtils
import com.fenvevo.base.common.util.UUIDFactory
import com.fenvevo.base.common.util.UUIDFactoryImpl

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseCommonModule {

    companion object {
        private const val USER_PREF_KEY = "kaching_user_preferences"

        @Provides
        @Singleton
        fun provideContext(
            context: Context
        ): Context = context

        /**
         * Unscoped, so this method runs on every injection, and each call opens the same private
         * preferences file named by USER_PREF_KEY.
         */
        @Provides
        fun provideSharedPreferences(
            context: Context
        ): SharedPreferences {
            return context.getSharedPreferences(USER_PREF_KEY, Context.MODE_PRIVATE)
        }
    }

    /**
     * The UUIDFactory and PermissionSettings bindings add no scope of their own.
     */
    @Binds
    fun bindUUIDFactory(uuidFactoryImpl: UUIDFactoryImpl): UUIDFactory

    @Binds
    fun bindPermissionSettings(permissionSettings: AppPermissionSettings): PermissionSettings

    /**
     * PermissionUtils and EnvironmentHandler are singleton-scoped, so all injectors share one
     * instance.
     */
    @Binds
    @Singleton
    fun bindPermissionUtils(permissionUtils: PermissionManager): PermissionUtils

    @Binds
    @Singleton
    fun bindEnvironmentHandler(environmentProvider: EnvironmentProvider): EnvironmentHandler
}
