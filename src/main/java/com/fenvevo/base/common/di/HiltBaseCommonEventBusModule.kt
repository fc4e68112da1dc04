/*
 * Provides one app-wide EventBus to the singleton component, separate from EventBus.getDefault().
 */
package com.fenvevo.base.common.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseCommonEventBusModule {

    companion object {

        @Provides
        @Singleton
        fun provideEventBus(): EventBus {
            // Posting with no subscriber stays silent, and an exception from a subscriber is
            // rethrown instead of only logged.
            return EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .throwSubscriberException(true)
                .build()
        }
    }
}
