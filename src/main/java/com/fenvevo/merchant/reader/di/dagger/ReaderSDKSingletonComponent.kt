package com.fenvevo.merchant.reader.di.dagger

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * Basic component that the app can use.
 * Always ensure module Reader API has been marked as API dependency
 * of the app to be able to have access to classes that are exposed
 */
@Component(modules = [ReaderApiModule::class])
@Singleton
internal interface ReaderSDKSingletonComponent : ReaderComponent {
    /**
     * The SDK path passes only the context, so ReaderApiModule must supply everything else the
     * reader graph needs.
     */
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance applicationContext: Context,
        ): ReaderSDKSingletonComponent
    }
}
