/*
 * Registers observability pieces with Hilt. It binds ObservabilityWrapperImpl and
 * FirebaseWrapperImpl as singletons behind their interfaces. It also contributes eleven modifier
 * classes into one multibound Set<Modifier>, so any class that injects Set<Modifier> receives all
 * of them. Adding another modifier only needs another Binds plus IntoSet method. Because the
 * module is internal, other Kotlin modules cannot see it, but Hilt still installs it into the
 * singleton component.
 */
package com.fenvevo.base.analytics.di

import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.analytics.observability.FirebaseWrapperImpl
import com.fenvevo.base.analytics.observability.ObservabilityWrapper
import com.fenvevo.base.analytics.observability.ObservabilityWrapperImpl
import com.fenvevo.base.analytics.observability.modifiers.AppExceptionModifier
import com.fenvevo.base.analytics.observability.modifiers.AppMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.AppModifier
import com.fenvevo.base.analytics.observability.modifiers.DeviceMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.DeviceModifier
import com.fenvevo.base.analytics.observability.modifiers.LocaleModifier
import com.fenvevo.base.analytics.observability.modifiers.MerchantEnvironmentMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.MerchantEnvironmentModifier
import com.fenvevo.base.analytics.observability.modifiers.NetworkModifier
import com.fenvevo.base.analytics.observability.modifiers.RegisterModifier
import com.fenvevo.base.analytics.observability.modifiers.RemoteConfigModifier
import com.fenvevo.observabilitylib.core.modifier.Modifier
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal interface HiltBaseAnalyticsObservabilityModule {

    /**
     * This binding has no scope, so whether a RegisterModifier instance is reused depends only on
     * how that class itself is annotated.
     */
    @Binds
    @IntoSet
    fun bindRegisterModifier(modifier: RegisterModifier): Modifier

    /**
     * With singleton scope, every injection of ObservabilityWrapper shares one
     * ObservabilityWrapperImpl.
     */
    @Binds
    @Singleton
    fun bindObservabilityWrapper(observabilityWrapper: ObservabilityWrapperImpl): ObservabilityWrapper

    @Binds
    @Singleton
    fun bindFirebaseWrapper(firebaseWrapper: FirebaseWrapperImpl): FirebaseWrapper

    @Binds
    @IntoSet
    fun bindAppModifier(modifier: AppModifier): Modifier

    @Binds
    @IntoSet
    fun bindDeviceModifier(modifier: DeviceModifier): Modifier

    /**
     * Metric variants are separate set elements next to their non-metric counterparts, for example
     * AppMetricModifier beside AppModifier.
     */
    @Binds
    @IntoSet
    fun bindAppMetricModifier(modifier: AppMetricModifier): Modifier

    @Binds
    @IntoSet
    fun bindDeviceMetricModifier(modifier: DeviceMetricModifier): Modifier

    @Binds
    @IntoSet
    fun bindNetworkModifier(modifier: NetworkModifier): Modifier

    @Binds
    @IntoSet
    fun bindAppExceptionModifier(modifier: AppExceptionModifier): Modifier

    @Binds
    @IntoSet
    fun bindLocaleModifier(modifier: LocaleModifier): Modifier

    @Binds
    @IntoSet
    fun bindRemoteConfigModifier(modifier: RemoteConfigModifier): Modifier

    /**
     * The merchant environment also contributes two elements, a metric modifier and a plain one.
     */
    @Binds
    @IntoSet
    fun bindMerchantEnvironmentMetricModifier(modifier: MerchantEnvironmentMetricModifier): Modifier

    @Binds
    @IntoSet
    fun bindMerchantEnvironmentModifier(modifier: MerchantEnvironmentModifier): Modifier
}
