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
@Component(
    modules = [ReaderApiAppModule::class, MetricsModule::class],
    dependencies = [ReaderEntryPoint::class],
)
/**
 * Bindings scoped as Singleton live as long as this component, which DaggerHandler holds for the
 * life of the process.
 */
@Singleton
internal interface ReaderAppSingletonComponent : ReaderComponent {
    /**
     * The context is bound directly, while everything else comes from the Hilt-provided
     * ReaderEntryPoint dependency.
     */
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance applicationContext: Context,
            readerEntryPoint: ReaderEntryPoint,
        ): ReaderAppSingletonComponent
    }
}
