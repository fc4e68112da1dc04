package com.fenvevo.base.analytics.observability

/**
 * Abstracts observability start-up so callers need not know which exporters are wired.
 */
interface ObservabilityWrapper {

    /**
     * Initializes the Observability module.
     */
    fun init()
}
