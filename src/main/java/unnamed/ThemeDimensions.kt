package unnamed

import android.content.Context
import android.util.TypedValue

/**
 * The dimension the context's theme gives the attribute [attr], in pixels (0 when the theme does
 * not set it).
 */
fun getDimension(context: Context, attr: Int): Float {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true)) {
        return 0f
    }
    return value.getDimension(context.resources.displayMetrics)
}
