/*
 * Makes every ConfigProvider injection in the singleton component resolve to one shared
 * AppConfigProvider, which Dagger itself must be able to provide.
 */
package com.fenvevo.base.common.di

import com.fenvevo.base.common.config.AppConfigProvider
import com.fenvevo.base.common.config.ConfigProvider

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseCommonConfigurationModule {

    @Binds
    @Singleton
    fun bindConfigProvider(appConfig: AppConfigProvider): ConfigProvider
}
