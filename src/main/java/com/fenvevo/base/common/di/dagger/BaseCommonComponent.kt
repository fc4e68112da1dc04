/*
 * Declares the accessors a component exposes for the affiliate helper, access-token checking and
 * expired-token handling, login state, and configuration to code that depends on it.
 */
package com.fenvevo.base.common.di.dagger

import com.fenvevo.base.common.affiliate.AffiliateHelper
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.config.LoginStateProvider
import com.fenvevo.base.common.token.AccessTokenChecker
import com.fenvevo.base.common.token.ExpiredTokenHandler

/**
 * Nothing here fixes how each object is built or whether repeated calls return the same instance;
 * the implementing component decides that.
 */
interface BaseCommonComponent {

    fun affiliateHelper(): AffiliateHelper

    fun accessTokenChecker(): AccessTokenChecker

    fun expiredTokenHandler(): ExpiredTokenHandler

    fun loginStateProvider(): LoginStateProvider

    fun configProvider(): ConfigProvider
}
