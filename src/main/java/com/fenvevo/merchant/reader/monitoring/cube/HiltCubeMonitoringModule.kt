/*
 * Sets up cube call monitoring in the singleton component. It provides an observability provider
 * created under the name "cube" and a Gson tagged LegacyJavaCompatGson, and it binds
 * JsonRpcLoggerImpl as the JsonRpcLogger.
 */
package com.fenvevo.merchant.reader.monitoring.cube

import com.google.gson.Gson
import com.fenvevo.merchant.reader.di.dagger.qualifiers.LegacyJavaCompatGson
import com.fenvevo.merchant.reader.network.parser.LowercaseEnumTypeAdapterFactory
import com.fenvevo.merchant.reader.network.parser.SumUpFieldNamingStrategy
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.ObservabilityProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
interface HiltCubeMonitoringModule {
    companion object {
        /**
         * This binding has no scope, so getProvider is called again for each injection.
         */
        @Provides
        @CubeObservability
        fun provideCubeObservability(): ObservabilityProvider =
            ObservabilityFactory.getProvider("cube")

        /**
         * Built with newBuilder from the injected Gson, so that instance's settings carry over
         * before the field naming strategy and the lowercase enum adapter factory are added; one
         * instance is kept.
         */
        @Singleton
        @Provides
        @LegacyJavaCompatGson
        fun provideLegacyJavaCompatGson(gson: Gson): Gson =
            gson.newBuilder()
                .setFieldNamingStrategy(SumUpFieldNamingStrategy())
                .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
                .create()
    }

    /**
     * Injecting JsonRpcLogger yields JsonRpcLoggerImpl.
     */
    @Binds
    fun bindJsonRpcLoggerStub(jsonRpcLoggerStub: JsonRpcLoggerImpl): JsonRpcLogger
}
