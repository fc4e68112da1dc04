/*
 * Authentication steps, each with the string it is reported under.
 */
package com.fenvevo.merchant.reader.identitylib.observability

enum class AuthStep(val stepName: String) {
    SSO("sso"),
    CUBE("cube"),
}
