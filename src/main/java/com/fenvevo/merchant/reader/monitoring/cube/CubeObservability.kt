/*
 * Qualifier that selects the cube ObservabilityProvider for injection.
 */
package com.fenvevo.merchant.reader.monitoring.cube

import javax.inject.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class CubeObservability
