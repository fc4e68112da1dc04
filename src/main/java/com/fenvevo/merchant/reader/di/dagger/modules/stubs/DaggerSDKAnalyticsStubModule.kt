/*
 * Maps analytics, remote-config, Optimizely, OpenTelemetry, observability and JSON-RPC logging
 * interfaces onto the classes named as stubs, so any injection point that asks for one of these
 * interfaces gets the matching stub class. Most bindings are @Singleton, so one instance is shared
 * across the component, but the two OpenTelemetry bindings have no scope. The Optimizely bindings
 * are layered: OptimizelyStub is bound to Optimizely, and OptimizelyAnalytics and
 * OptimizelyRemoteConfig are bound to Optimizely in turn, so all three resolve to the same object.
 * The companion object adds @Provides methods for types that are constructed directly rather than
 * bound.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs

import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.analytics.observability.ObservabilityWrapper
import com.fenvevo.base.analytics.observability.exporters.otel.OtelConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker
import com.fenvevo.merchant.reader.identitylib.stub.StubLoginFlowTracker
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLoggerStub
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub
import com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub
import com.fenvevo.merchant.reader.tracking.stub.FirebaseWrapperStub
import com.fenvevo.merchant.reader.tracking.stub.MixpanelAnalyticsFlagStub
import com.fenvevo.merchant.reader.tracking.stub.ObservabilityWrapperStub
import com.fenvevo.merchant.reader.tracking.stub.OptimizelyStub
import com.fenvevo.merchant.reader.tracking.stub.OtelConfiguratorStub
import com.fenvevo.merchant.reader.tracking.stub.OtelOkhttpFactoryStub
import com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import unnamed.Optimizely
import unnamed.OptimizelyAnalytics
import unnamed.OptimizelyRemoteConfig

@Module
internal interface DaggerSDKAnalyticsStubModule {

    @Singleton
    @Binds
    fun bindLoginFlowTracker(loginFlowTracker: StubLoginFlowTracker): LoginFlowTracker

    @Singleton
    @Binds
    fun bindOptimizely(optimizelyStub: OptimizelyStub): Optimizely

    @Singleton
    @Binds
    fun bindAnalytics(authManager: AnalyticsTrackerStub): Analytics

    @Singleton
    @Binds
    fun bindRemoteConfig(authManager: RemoteConfigurationStub): RemoteConfig

    /**
     * Binds to the Optimizely binding rather than to a concrete class. Because that binding is a
     * singleton, this returns the same OptimizelyStub instance as bindOptimizely and
     * provideOptimizelyRemoteConfig.
     */
    @Singleton
    @Binds
    fun provideOptimizelyAnalytics(opt: Optimizely): OptimizelyAnalytics

    @Singleton
    @Binds
    fun provideOptimizelyRemoteConfig(opt: Optimizely): OptimizelyRemoteConfig

    /**
     * This binding and the next have no scope. Each injection gets whatever the stub class's own
     * binding supplies, which is a fresh instance unless that class carries a scope itself.
     */
    @Binds
    fun bindOtelConfiguration(otelAppConfigurator: OtelConfiguratorStub): OtelConfigurator

    @Binds
    fun bindOtelOkhttpFactory(otelOkhttpFactoryStub: OtelOkhttpFactoryStub): OtelOkhttpFactory

    @Singleton
    @Binds
    fun bindReaderObservabilityAdapterStub(
        readerObservabilityAdapterStub: ReaderObservabilityAdapterStub
    ): ReaderObservabilityAdapterApi

    @Singleton
    @Binds
    fun bindFirebaseWrapper(firebaseWrapperStub: FirebaseWrapperStub): FirebaseWrapper

    @Singleton
    @Binds
    fun bindObservabilityWrapper(observabilityWrapperStub: ObservabilityWrapperStub): ObservabilityWrapper

    @Singleton
    @Binds
    fun bindJsonRpcLoggerStub(jsonRpcLoggerStub: JsonRpcLoggerStub): JsonRpcLogger

    @Module
    companion object {

        @JvmStatic
        @Singleton
        @Provides
        fun provideMixpanelAnalyticsProvider(): MixpanelAnalyticsProvider =
            MixpanelAnalyticsProvider()

        /**
         * The flag comes from a stub class, while the provider above is the real
         * MixpanelAnalyticsProvider, constructed with no arguments.
         */
        @JvmStatic
        @Singleton
        @Provides
        fun provideMixpanelAnalyticsFlag(): MixpanelAnalyticsFlag =
            MixpanelAnalyticsFlagStub()
    }
}
