/*
 * Reports whether the new SSO registration flow is on by querying remote config for one fixed flag
 * key.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin

import com.fenvevo.merchant.reader.identitylib.models.RegisterRemoteConfig
import javax.inject.Inject

class RegisterSsoFeatureFlag @Inject constructor(
    private val registerRemoteConfig: RegisterRemoteConfig,
) {

    fun isEnabled() = registerRemoteConfig.isEnabled("register_new_sso_enabled")
}
