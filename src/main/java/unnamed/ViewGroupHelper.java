/*
 * Static pass-throughs to ViewGroup drawing-order and layout-suppression calls.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewGroupHelper {
    public static int getChildDrawingOrder(ViewGroup viewGroup, int i) {
        return viewGroup.getChildDrawingOrder(i);
    }

    public static void setSuppressLayout(ViewGroup viewGroup, boolean z) {
        // Passing true suppresses layout passes, and passing false lets them resume.
        viewGroup.suppressLayout(z);
    }
}
