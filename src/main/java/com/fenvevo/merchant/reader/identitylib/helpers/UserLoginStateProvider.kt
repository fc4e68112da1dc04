/*
 * Reports whether the user is logged in by reading IdentityModel.isLoggedIn on each access;
 * nothing is cached here.
 */
package com.fenvevo.merchant.reader.identitylib.helpers

import com.fenvevo.base.common.config.LoginStateProvider
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel

import javax.inject.Inject

class UserLoginStateProvider @Inject constructor(
    private val identityModel: IdentityModel,
) : LoginStateProvider {

    override val isLoggedIn: Boolean
        get() = identityModel.isLoggedIn
}
