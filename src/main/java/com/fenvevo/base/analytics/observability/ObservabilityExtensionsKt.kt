/*
 * Turns a nullable string into a string log value, mapping null to an empty string.
 */
@file:JvmName("ObservabilityExtensionsKt")

package com.fenvevo.base.analytics.observability

import com.fenvevo.observabilitylib.core.LogParameterValue

fun String?.observabilityStringValueOrEmpty(): LogParameterValue = LogParameterValue.StringLiteral(this.orEmpty())
