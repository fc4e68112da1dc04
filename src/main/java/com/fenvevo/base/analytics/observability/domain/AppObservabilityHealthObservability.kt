package com.fenvevo.base.analytics.observability.domain

import javax.inject.Qualifier

/**
 * Dedicated observability for platform level logging, such as network interception.
 */
@Qualifier
annotation class AppObservabilityHealthObservability
