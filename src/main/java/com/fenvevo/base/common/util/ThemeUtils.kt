package com.fenvevo.base.common.util

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

import com.fenvevo.base.common.R

import androidx.core.content.ContextCompat
import androidx.appcompat.view.ContextThemeWrapper
import unnamed.logWarning

/**
 * Utils for working with themes.
 */
object ThemeUtils {

    /**
     * Method that does the attribute lookup and get the value of a colour attribute.
     * @param attributeResId: id of the attribute that we are looking for.
     * @param context: context that holds the theme.
     *
     * @return a colour for the given attribute.
     */
    @JvmStatic
    @ColorInt
    fun getColorFromThemeAttribute(@AttrRes attributeResId: Int, context: Context): Int {
        // Wraps the context in the app theme so the attribute resolves even if the caller's theme
        // lacks it.
        val themedContext = ContextThemeWrapper(context, R.style.SumUpTheme)
        val arr = themedContext.obtainStyledAttributes(intArrayOf(attributeResId))
        // Yields -1 when the attribute is not a colour or is missing, which callers cannot tell
        // from a real colour.
        val colorRes = arr.getColor(0, -1)
        arr.recycle()
        return colorRes
    }

    /**
     * Returns drawable for attr
     */
    @JvmStatic
    fun getDrawableFromThemeAttribute(@AttrRes attributeResId: Int, context: Context): Drawable? {
        val themedContext = ContextThemeWrapper(context, R.style.SumUpTheme)
        val resArr = themedContext.obtainStyledAttributes(intArrayOf(attributeResId))
        // A missing attribute gives -1 as the resource id, which skips the drawable lookup.
        val resId = resArr.getResourceId(0, -1)
        val drawable = if (resId != -1) ContextCompat.getDrawable(context, resId) else null
        if (drawable != null) {
            // The typed array is recycled only on success; the failure path returns without it.
            resArr.recycle()
            return drawable
        }
        logWarning("Unable to resolve drawable in current theme")
        return null
    }
}
