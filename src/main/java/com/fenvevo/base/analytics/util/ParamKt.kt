/*
 * Typed shorthands for putting values into a Bundle. inputParam stores a string under the fixed
 * key "input". A later put with the same name overwrites the earlier value.
 */
package com.fenvevo.base.analytics.util

import android.os.Bundle

fun Bundle.param(name: String, value: Boolean) = putBoolean(name, value)

fun Bundle.param(name: String, value: Double) = putDouble(name, value)

fun Bundle.param(name: String, value: Int) = putInt(name, value)

fun Bundle.param(name: String, value: IntArray) = putIntArray(name, value)

fun Bundle.param(name: String, value: String) = putString(name, value)

fun Bundle.inputParam(value: String) = param(PARAM_NAME_INPUT, value)

private const val PARAM_NAME_INPUT = "input"
