package com.fenvevo.base.common.config

import unnamed.ChangeFlow

/**
 * A helper interface that provides change notifications about logged-in user's details
 * held by [UserDetailsProvider], exposed through [changeFlow].
 */
interface UserDetailsProviderNotification {
    /**
     * Subscribe to this to refresh data read from UserDetailsProvider after the user's details
     * change.
     */
    val changeFlow: ChangeFlow
}
