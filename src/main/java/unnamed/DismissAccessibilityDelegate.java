/*
 * Accessibility delegate that adds a dismiss action to the host view's node and marks the node
 * dismissable. Performing that action calls dismiss(3) on the owner, which must be a
 * SwipeDismissTarget. All other actions go to the default handling.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class DismissAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final DismissibleHolder owner;

    public DismissAccessibilityDelegate(DismissibleHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper info) {
        AccessibilityNodeInfo accessibilityNodeInfo = info.nodeInfo;
        // The wrapped delegate fills the default node info first, and the dismiss action is then
        // added on top of it.
        this.delegate.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
        info.addAction(1048576);
        accessibilityNodeInfo.setDismissable(true);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // 1048576 is the dismiss action
        if (action == 1048576) {
            ((SwipeDismissTarget) this.owner).dismiss(3);
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
