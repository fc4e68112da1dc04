/*
 * Supplies the auth environment by building a new AuthEnvironment around the environment handler's
 * auth URL each time one is requested.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation

import com.fenvevo.base.common.environment.EnvironmentHandler

import javax.inject.Inject

import unnamed.AuthEnvironment
import unnamed.AuthEnvironmentProvider

class AppAuthEnvironmentContract @Inject constructor(
    val environmentHandler: EnvironmentHandler,
) : AuthEnvironmentProvider {

    override fun getAuthEnvironment(): AuthEnvironment {
        return AuthEnvironment(environmentHandler.authUrl)
    }
}
