/*
 * Reports a missing auth token as an IOException, with the given reason as its message.
 */
package com.fenvevo.identity.auth.api.token.model.error

import java.io.IOException

class AuthTokenMissingException(reason: String) : IOException(reason)
