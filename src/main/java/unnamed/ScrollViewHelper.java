/*
 * Sets a NestedScrollView's frame content velocity, and quietly skips it when the call cannot be
 * linked at runtime.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollViewHelper {
    public static void setScrollVelocity(NestedScrollView view, float velocity) {
        try {
            view.setFrameContentVelocity(velocity);
        } catch (LinkageError e) {
        }

    }
}
