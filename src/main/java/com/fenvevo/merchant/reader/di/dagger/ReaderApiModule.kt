/*
 * Gathers eight modules into one Dagger module that declares no binding of its own, so a component
 * including ReaderApiModule receives every provider those eight declare. Because all of them meet
 * in one graph, a type bound in two of them is a duplicate binding, which Dagger rejects when it
 * builds the component.
 */
package com.fenvevo.merchant.reader.di.dagger

import com.fenvevo.base.common.di.HiltBaseCommonEventBusModule
import com.fenvevo.base.common.di.HiltBaseCommonModule
import com.fenvevo.base.common.di.HiltBaseSerializationModule
import com.fenvevo.base.network.di.HiltBaseNetworkModule
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule
import com.fenvevo.merchant.reader.di.hilt.HiltReaderMobileDeviceModule
import com.fenvevo.merchant.reader.di.hilt.HiltReaderReceiptModule
import dagger.Module

/**
 * The modules the SDK's reader graph takes everything from: those whose providers the generated
 * DaggerReaderSDKSingletonComponent calls.
 */
@Module(
    includes = [
        DaggerSDKSingletonModule::class,
        HiltBaseCommonModule::class,
        HiltBaseCommonEventBusModule::class,
        HiltBaseNetworkModule::class,
        HiltBaseSerializationModule::class,
        HiltReaderDependenciesSingletonModule::class,
        HiltReaderMobileDeviceModule::class,
        HiltReaderReceiptModule::class,
    ],
)
/**
 * Being internal, the interface is visible only inside this Kotlin module, so only components in
 * it can include it.
 */
internal interface ReaderApiModule
