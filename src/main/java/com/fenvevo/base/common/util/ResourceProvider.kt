/*
 * Resolves strings, string arrays, booleans, colors, theme colors and the configuration by
 * resource id through one injected Context, so callers need not hold a Context themselves.
 */
package com.fenvevo.base.common.util

import android.content.Context
import android.content.res.Configuration
import javax.inject.Inject

class ResourceProvider
@Inject constructor(
    private val context: Context
) {

    // An id that does not resolve throws Resources.NotFoundException from the platform.
    fun getString(stringResId: Int): String = context.getString(stringResId)

    fun getSafeString(stringResId: Int): String = StringUtils.getSafeString(context.getString(stringResId))

    // The params are spread into Context.getString and substituted into the resource's format
    // placeholders.
    fun getString(stringResId: Int, vararg params: Any): String =
            context.getString(stringResId, *params)

    fun getArrayString(stringArrayResId: Int): Array<String> =
            context.resources.getStringArray(stringArrayResId)

    fun getBoolean(boolResId: Int): Boolean = context.resources.getBoolean(boolResId)

    fun getColor(resId: Int): Int = context.getColor(resId)

    fun getColorFromThemeAttribute(colorToken: Int): Int =
        ThemeUtils.getColorFromThemeAttribute(colorToken, context)

    fun getConfiguration(): Configuration = context.resources.configuration
}
