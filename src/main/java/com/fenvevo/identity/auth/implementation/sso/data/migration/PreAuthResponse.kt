/*
 * Wraps a single hint string as a value type.
 */
package com.fenvevo.identity.auth.implementation.sso.data.migration

data class PreAuthResponse(
    val hint: String
)
