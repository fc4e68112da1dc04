package com.fenvevo.base.common.config

import android.os.Build
import javax.inject.Inject

/**
 * Proxy class for android.os.Build.VERSION.SDK_INT static class
 */
class BuildVersionProvider
    @Inject
    constructor() {
        // Wrapped so the SDK level can be replaced in tests.
        fun currentVersion() = Build.VERSION.SDK_INT
    }
