/*
 * Hilt module giving the singleton component one shared JsonCodec, built from a JsonCodecBuilder
 * whose factory list gets one JsonAdapter.Factory before the codec is built.
 */
package com.fenvevo.base.network.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import com.squareup.moshi.JsonAdapter
import unnamed.JsonCodec
import unnamed.JsonCodecBuilder

@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseMoshiModule {

    companion object {
        @Singleton
        @Provides
        fun provideBaseMoshi(): JsonCodec {
            val builder = JsonCodecBuilder(2)
            builder.factories.add(JsonAdapter.Factory(0))
            return JsonCodec(builder)
        }
    }
}
