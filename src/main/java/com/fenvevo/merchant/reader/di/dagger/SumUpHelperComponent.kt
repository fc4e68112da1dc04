/*
 * Exposes eight reader objects as read-only properties. ReaderComponent extends this interface, so
 * Dagger generates the getters from its graph, and DaggerHandler.sumUpHelperComponent returns the
 * current readerComponent typed as this interface.
 */
package com.fenvevo.merchant.reader.di.dagger

import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel

/**
 * Interface with classes used by SumUpHelper
 */
interface SumUpHelperComponent {
    val environmentHandler: EnvironmentHandler

    val readerCoreManager: ReaderCoreManager

    val identityModel: IdentityModel

    val readerPreferencesManager: ReaderPreferencesManager

    /**
     * Resolved by the type EventBusWrapper; ReaderEntryPoint exposes the same type as
     * eventBusWrapperProvider.
     */
    val eventBus: EventBusWrapper

    val affiliateModel: AffiliateModel

    val loginIntentProvider: LoginIntentProvider

    val identityPreferencesManager: IdentityPreferencesManager
}
