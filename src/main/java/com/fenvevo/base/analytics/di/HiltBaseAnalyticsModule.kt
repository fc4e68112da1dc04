/*
 * Wires app-wide analytics, performance and remote-config dependencies into Hilt's singleton
 * component. Two abstract bindings expose OptimizelyClient as OptimizelyAnalytics and as
 * OptimizelyRemoteConfig. The companion object builds the Firebase-backed Analytics, Performance
 * and RemoteConfig instances. Every binding is singleton-scoped, so each is created at most once
 * per application component.
 */
package com.fenvevo.base.analytics.di

import android.content.Context
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.FirebasePerformance
import com.fenvevo.analyticskit.GreenRobotNotifier
import com.fenvevo.analyticskit.Performance
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.model.AppConfiguration
import com.fenvevo.base.analytics.remoteconfig.FirebaseRemoteConfiguration
import com.fenvevo.base.analytics.tracking.FirebaseTracker
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus
import unnamed.OptimizelyAnalytics
import unnamed.OptimizelyClient
import unnamed.OptimizelyRemoteConfig

@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseAnalyticsModule {

    /**
     * Binds builds nothing new and requires OptimizelyClient to be a subtype of
     * OptimizelyAnalytics.
     */
    @[Singleton Binds]
    fun provideOptimizelyAnalytics(opt: OptimizelyClient): OptimizelyAnalytics

    @[Singleton Binds]
    fun provideOptimizelyRemoteConfig(opt: OptimizelyClient): OptimizelyRemoteConfig

    companion object {

        @[Singleton Provides]
        fun provideFirebaseTracker(
            @ApplicationContext
            context: Context,
        ): Analytics {
            // The tracker lives as a singleton, so it gets the application context rather than one
            // tied to a shorter-lived component.
            return FirebaseTracker(context = context)
        }

        @[Singleton Provides]
        fun providePerformance(): Performance {
            return FirebasePerformance()
        }

        @[Singleton Provides]
        fun provideRemoteConfig(
            appConfiguration: AppConfiguration,
            eventBus: EventBus,
        ): RemoteConfig {
            // Config change notifications go out through GreenRobotNotifier on the injected
            // EventBus, and isInternalBuild comes from AppConfiguration.
            return FirebaseRemoteConfiguration(
                isInternalBuild = appConfiguration.isInternalBuild,
                changeNotifier = GreenRobotNotifier(eventBus = eventBus),
            )
        }
    }
}
