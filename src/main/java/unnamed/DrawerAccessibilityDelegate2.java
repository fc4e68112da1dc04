/*
 * Accessibility delegate that fills in node info through the wrapped delegate, then clears the
 * node's parent when the view's importantForAccessibility is 2 or 4.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.WeakHashMap;

public final class DrawerAccessibilityDelegate2 extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoWrapper accessibilityNodeInfoWrapper) {
        AccessibilityNodeInfo nodeInfo = accessibilityNodeInfoWrapper.info;
        this.mOriginalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        WeakHashMap weakHashMap = ViewDragStarter.viewMap;
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 4 is NO_HIDE_DESCENDANTS; any other value keeps
        // the parent link.
        if (view.getImportantForAccessibility() != 4 && view.getImportantForAccessibility() != 2) {
            return;
        }
        // Views hidden from accessibility are detached from their parent node
        nodeInfo.setParent(null);
    }
}
