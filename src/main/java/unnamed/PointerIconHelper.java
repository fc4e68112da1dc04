/*
 * Static helper setting a view's pointer icon through View.setPointerIcon, which needs API 24.
 */
package unnamed;

import android.view.PointerIcon;
import android.view.View;

public abstract class PointerIconHelper {
    public static void setPointerIcon(View view, PointerIcon pointerIcon) {
        view.setPointerIcon(pointerIcon);
    }
}
