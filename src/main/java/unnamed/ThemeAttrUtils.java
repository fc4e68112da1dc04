/*
 * Resolves theme attribute colors for views: plain colors, color state lists, and a disabled
 * color. When no stateful list is available, the disabled color is the normal color with its alpha
 * scaled by a float from the theme. Lookups reuse the one-element TEMP_ARRAY for the attribute id
 * and a per-thread TypedValue, and each obtained attribute array is recycled in a finally block.
 * checkAppCompatTheme only logs an error when the theme lacks an expected attribute.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeAttrUtils {
    public static final int[] FOCUSED_STATE_SET;
    public static final int[] PRESSED_STATE_SET;

    public static final int[] CHECKED_STATE_SET;
    public static final int[] EMPTY_STATE_SET;
    public static final int[] DISABLED_STATE_SET;
    public static final ThreadLocal TL_TYPED_VALUE;
    /**
     * Reused by both lookup methods, which write the requested attribute into its only slot just
     * before obtaining attributes.
     */
    public static final int[] TEMP_ARRAY;
    static {
        // Each thread gets its own TypedValue, created on first use in getDisabledThemeAttrColor.
        TL_TYPED_VALUE = new ThreadLocal<>();
        DISABLED_STATE_SET = new int[] { -16842910 };
        FOCUSED_STATE_SET = new int[] { 16842908 };
        PRESSED_STATE_SET = new int[] { 0x10100A7 };
        CHECKED_STATE_SET = new int[] { android.R.attr.state_checked };
        EMPTY_STATE_SET = new int[0];
        TEMP_ARRAY = new int[1];
    }

    public static void checkAppCompatTheme(Context context, View view) {
        TypedArray a = context.obtainStyledAttributes(StyleableAttributeIds.toolbarAttrs);
        try {
            // A missing value at index 0x75 only logs an error; nothing is thrown.
            if(!a.hasValue(0x75)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        }
        finally {
            a.recycle();
        }
    }

    public static int getDisabledThemeAttrColor(Context context, int attr) {
        ColorStateList colorStateList = ThemeAttrUtils.getThemeAttrColorStateList(context, attr);
        // A stateful list supplies the disabled color directly, falling back to its default color
        // when no state matches.
        if(colorStateList != null && colorStateList.isStateful()) {
            return colorStateList.getColorForState(ThemeAttrUtils.DISABLED_STATE_SET, colorStateList.getDefaultColor());
        }
        TypedValue typedValue = (TypedValue)ThemeAttrUtils.TL_TYPED_VALUE.get();
        if(typedValue == null) {
            typedValue = new TypedValue();
            ThemeAttrUtils.TL_TYPED_VALUE.set(typedValue);
        }
        // Otherwise a float read from the theme scales the normal color's alpha before
        // ColorHelper.withAlpha, e.g. alpha 255 times 0.5 gives round(127.5) = 128.
        context.getTheme().resolveAttribute(16842803, typedValue, true);
        float alpha = typedValue.getFloat();
        int color = ThemeAttrUtils.getThemeAttrColor(context, attr);
        return ColorHelper.withAlpha(color, Math.round(((float)Color.alpha(color)) * alpha));
    }

    public static int getThemeAttrColor(Context context, int attr) {
        int[] tempArray = ThemeAttrUtils.TEMP_ARRAY;
        tempArray[0] = attr;
        StyledAttributes styled = StyledAttributes.obtain(context, null, tempArray);
        try {
            // Returns 0 when the attribute resolves to no color.
            return ((TypedArray)styled.array).getColor(0, 0);
        }
        finally {
            // Recycling in finally releases the array even when reading the color throws.
            styled.recycle();
        }
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        int[] tempArray = ThemeAttrUtils.TEMP_ARRAY;
        tempArray[0] = attr;
        StyledAttributes styled = StyledAttributes.obtain(context, null, tempArray);
        try {
            return styled.getColorStateList(0);
        }
        finally {
            styled.recycle();
        }
    }
}
