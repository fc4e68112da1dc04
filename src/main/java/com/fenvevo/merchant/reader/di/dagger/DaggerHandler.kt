/*
 * Builds the reader's Dagger component and publishes it to other modules. createDaggerForApp takes
 * its bindings from the Hilt application through ReaderEntryPoint, while createDaggerForSDK builds
 * a standalone graph from the application context. Both paths feed setupDaggerHandler, which
 * stores the component and hands the same instance to the base-common and TxResult injection
 * holders. readerComponent is lateinit, so reading it or sumUpHelperComponent before either create
 * call throws UninitializedPropertyAccessException.
 */
package com.fenvevo.merchant.reader.di.dagger

import android.content.Context
import com.fenvevo.base.common.di.BaseCommonInjectionManager
import com.fenvevo.txresult.api.di.dagger.TxResultDaggerHandler
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts
import dagger.hilt.internal.GeneratedComponentManagerHolder
import unnamed.ExceptionUtils

/**
 * Injector to handle initialization of customized dagger components.
 */
internal object DaggerHandler {
    /**
     * Reads readerComponent again on every access, so callers get the component from the latest
     * setup. This works because ReaderComponent extends SumUpHelperComponent.
     */
    val sumUpHelperComponent: SumUpHelperComponent
        get() = readerComponent

    lateinit var readerComponent: ReaderComponent
        private set

    /**
     * If the application is not a Hilt-generated holder, the null result hits !! and throws
     * NullPointerException right after the error has been reported.
     */
    fun createDaggerForApp(context: Context) {
        // Application will be a hilt App
        setupDaggerHandler(
            context,
            readerAppSingletonComponent(context)!!,
        )
    }

    fun createDaggerForSDK(context: Context) {
        setupDaggerHandler(
            context,
            readerSDKSingletonComponent(context),
        )
    }

    fun setupDaggerHandler(
        context: Context,
        readerComponentCreator: ReaderComponent,
    ) {
        readerComponent = readerComponentCreator
        BaseCommonInjectionManager.baseCommonComponent = readerComponent
        // One instance fills all three roles because ReaderComponent extends both
        // BaseCommonComponent and TxResultComponent.
        TxResultDaggerHandler.setupDaggerHandler(context, readerComponent)
    }

    private fun readerSDKSingletonComponent(context: Context): ReaderSDKSingletonComponent {
        return DaggerReaderSDKSingletonComponent.factory().create(context.applicationContext)
    }

    /**
     * Returns null when the Application is not a GeneratedComponentManagerHolder, after reporting the error
     * instead of throwing.
     */
    private fun readerAppSingletonComponent(context: Context): ReaderAppSingletonComponent? {
        return context.applicationContext.let { applicationContext ->
            val readerEntryPoint: ReaderEntryPoint
            val application = Contexts.getApplication(context)
            val applicationClass = application::class.java
            if (application is GeneratedComponentManagerHolder) {
                // Called before EntryPoints.get; its result is not used.
                application.componentManager()
                // EntryPoints.get needs a Hilt-generated holder, which the check above guarantees.
                // The else branch returns, so readerEntryPoint is always assigned before the
                // factory call.
                readerEntryPoint = EntryPoints.get(application, ReaderEntryPoint::class.java)
            } else {
                ExceptionUtils.reportError(
                    "Expected application to implement GeneratedComponentManagerHolder."
                        + " Check that you're passing in an application context that uses Hilt."
                        + " Application class found: " + applicationClass,
                )
                return null
            }

            return DaggerReaderAppSingletonComponent.factory()
                .create(applicationContext, readerEntryPoint)
        }
    }
}
