/*
 * Qualifier that selects the reader hardware ObservabilityProvider for injection.
 */
package com.fenvevo.merchant.reader.monitoring.reader

import javax.inject.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class ReaderObservability
