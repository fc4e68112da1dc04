/*
 * Authentication kinds, each with the string it is reported under.
 */
package com.fenvevo.merchant.reader.identitylib.observability

enum class AuthType(val typeName: String) {
    LOGIN("login"),
    SIGN_UP("signup"),
    AUTO_LOGIN("auto_login"),
}
