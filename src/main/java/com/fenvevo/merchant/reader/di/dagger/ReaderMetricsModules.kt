package com.fenvevo.merchant.reader.di.dagger

import dagger.Module
import dagger.hilt.DefineComponent
import dagger.hilt.components.SingletonComponent

/*
 * The metrics and app-side modules the reader components name. The generated components take no
 * binding from them (the app graph gets everything through ReaderEntryPoint), so they declare none.
 */

@Module
internal interface ReaderApiAppModule

@Module
internal interface MetricsModule

@Module
internal interface SumUpHelpersModule

internal interface MetricsModuleDependencies

@DefineComponent(parent = SingletonComponent::class)
interface ReaderMetricsInjectionComponent
