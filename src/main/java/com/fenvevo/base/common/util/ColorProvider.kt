package com.fenvevo.base.common.util

import android.graphics.Color

import javax.inject.Inject

/**
 * Injectable so color parsing can be stubbed in tests.
 */
class ColorProvider @Inject constructor() {
    /**
     * Convert a RRGGBB hex color to int. Throws [IllegalArgumentException] if the hex value is invalid.
     */
    fun parse(colorHex: String) = Color.parseColor(colorHex)
}
