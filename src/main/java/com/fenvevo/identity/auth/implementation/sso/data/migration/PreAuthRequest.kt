/*
 * Holds a username and password pair as a value type.
 */
package com.fenvevo.identity.auth.implementation.sso.data.migration

data class PreAuthRequest(
    val username: String,
    val password: String
)
