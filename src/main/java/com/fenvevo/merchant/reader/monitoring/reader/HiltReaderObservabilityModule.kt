/*
 * Sets up reader monitoring in the singleton component. ReaderObservabilityAdapter serves
 * ReaderObservabilityAdapterApi, and a provider created under the name "hardware.reader" is
 * supplied for the ReaderObservability qualifier.
 */
package com.fenvevo.merchant.reader.monitoring.reader

import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.ObservabilityProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface HiltReaderObservabilityModule {

    @Binds
    fun bindReaderObservabilityAdapter(
        readerObservabilityAdapter: ReaderObservabilityAdapter,
    ): ReaderObservabilityAdapterApi

    companion object {

        /**
         * This binding has no scope, so getProvider runs for each injection.
         */
        @Provides
        @ReaderObservability
        fun provideReaderObservability(): ObservabilityProvider {
            return ObservabilityFactory.getProvider("hardware.reader")
        }
    }
}
