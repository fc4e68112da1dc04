/*
 * Loads a drawable, mutates it so the tint does not reach other users of that resource, then tints
 * it with a theme color.
 */
package com.fenvevo.base.common.util

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

import androidx.core.content.ContextCompat

fun Context.getColoredDrawable(@DrawableRes drawableResId: Int, @AttrRes colorAttributeResId: Int): Drawable {
    val drawable =
        ContextCompat.getDrawable(this, drawableResId)!!.mutate()

    drawable.setTint(ThemeUtils.getColorFromThemeAttribute(colorAttributeResId, this))

    return drawable
}
