/*
 * PopupWindow subclass that offers only the four-argument constructor, passing context,
 * attributes, default style attribute and style resource straight to the platform.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public final class ThemedPopupWindow extends PopupWindow {
    public ThemedPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
