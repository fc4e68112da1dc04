/*
 * Declares a qualifier annotation for telling apart injected bindings of the same type.
 */
package com.fenvevo.base.analytics.observability.domain

import javax.inject.Qualifier

@Qualifier
annotation class AppArchitectureObservability
