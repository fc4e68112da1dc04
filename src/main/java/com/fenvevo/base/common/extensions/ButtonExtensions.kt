/*
 * Hides or shows a button's label by setting its horizontal text scale to 0 or 1.
 */
package com.fenvevo.base.common.extensions

import android.widget.Button

private const val TEXT_SCALE_VISIBLE = 1F
private const val TEXT_SCALE_HIDE = 0F

fun Button.hideText() {
    textScaleX = TEXT_SCALE_HIDE
}

fun Button.showText() {
    textScaleX = TEXT_SCALE_VISIBLE
}
