package com.fenvevo.base.common.customersupport

import android.content.Context

/**
 * Enables applications to launch customer support solution
 */
interface SupportLauncher {
    /**
     * Launches customer support solution
     *
     * @param context Context used to launch the support
     * @param origin From where the support is launched
     */
    fun launchSupport(
        context: Context,
        origin: SupportEntryPointOrigin,
    )
}
