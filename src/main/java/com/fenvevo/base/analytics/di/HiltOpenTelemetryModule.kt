/*
 * Binds the OpenTelemetry network helpers to their implementations and exposes a configured
 * OpenTelemetrySdk. The SDK is not built here. It comes from OtelAppConfigurator.getOtelSDK(), and
 * OtelConfigurator is also bound to OtelAppConfigurator, so both depend on that one configurator
 * class. Only the OkHttp factory and the SDK are singleton-scoped.
 */
package com.fenvevo.base.analytics.di

import com.fenvevo.base.analytics.observability.exporters.otel.OtelAppConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapper
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapperImpl
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactoryImpl
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanControllerImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal interface HiltOpenTelemetryModule {

    @Binds
    @Singleton
    fun bindOtelOkHttp(otelOkhttpInterceptorFactory: OtelOkhttpFactoryImpl): OtelOkhttpFactory

    /**
     * This binding is unscoped here, so injections may receive separate mapper instances unless
     * the class declares a scope itself.
     */
    @Binds
    fun bindOtelNetworkAttributesMapper(otelNetworkAttributesMapper: OtelNetworkAttributesMapperImpl): OtelNetworkAttributesMapper

    @Binds
    fun bindNetworkTracingSpanController(networkTracingSpanController: NetworkTracingSpanControllerImpl): NetworkTracingSpanController

    @Binds
    fun bindOtelConfiguration(otelAppConfigurator: OtelAppConfigurator): OtelConfigurator

    companion object {
        /**
         * Singleton scope means getOtelSDK() is called once per application component, and that
         * SDK instance is reused.
         */
        @Provides
        @Singleton
        fun provideTelemetrySDK(otelAppConfigurator: OtelAppConfigurator): OpenTelemetrySdk {
            return otelAppConfigurator.getOtelSDK()
        }
    }
}
