package com.fenvevo.base.common.config

/**
 * Injectable provider that allows to get current user's login state.
 */
interface LoginStateProvider {
    /**
     * Read on each access; gates affiliate calls and user detail lookups.
     */
    val isLoggedIn: Boolean
}
