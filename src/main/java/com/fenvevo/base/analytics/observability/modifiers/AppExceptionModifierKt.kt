package com.fenvevo.base.analytics.observability.modifiers

/**
 * Key is used to filter out from Attributes when sending via OTEL
 */
const val APP_IS_EXCEPTION_MODIFIER_KEY = "is_exception"
