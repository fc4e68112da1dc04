/*
 * Accessibility delegate installed on a DrawerLayout. It reports the layout's class name on events
 * and node info. On the node it clears the focusable and focused state and removes the focus and
 * clear-focus actions. It handles window-state-change events itself by returning true, while every
 * other event and request goes to the original delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.WeakHashMap;

public final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * The drawer layout this delegate describes. It is consulted only for window-state events, to
     * find the currently open drawer.
     */
    public final DrawerLayout drawerLayout;

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        super();

        this.drawerLayout = drawerLayout;
        new Rect();
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // 32: window state changed
        if (event.getEventType() == 32) {
            event.getText();
            DrawerLayout drawerLayout = this.drawerLayout;
            View openDrawer = drawerLayout.findOpenDrawer();
            if (openDrawer != null) {
                int drawerViewAbsoluteGravity = drawerLayout.getDrawerViewGravity(openDrawer);
                WeakHashMap weakHashMap = ViewRegistry.viewMap;
                Gravity.getAbsoluteGravity(drawerViewAbsoluteGravity, drawerLayout.getLayoutDirection());
            }

            // Returning true without calling the original delegate means window-state events are
            // treated as handled here and never populated by the default delegate.
            return true;
        } else {
            return this.originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Events are labeled with DrawerLayout's class name, so accessibility services see the
        // drawer container type rather than the host view's own class.
        event.setClassName(DrawerLayout.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper info) {
        int[] attrs = DrawerLayout.LAYOUT_ATTRS;
        AccessibilityNodeInfo infoCompat = info.platformInfo;

        // The original delegate fills the node first, so the class name, focus flags and action
        // removals that follow override what it set.
        this.originalDelegate.onInitializeAccessibilityNodeInfo(host, infoCompat);
        info.setClassName(DrawerLayout.class.getName());
        // The drawer container itself is made non-focusable, and its focus and clear-focus actions
        // are removed so services don't offer focusing the whole layout.
        infoCompat.setFocusable(false);
        infoCompat.setFocused(false);
        infoCompat.removeAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionHolder.focusAction.platformAction);
        infoCompat.removeAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionHolder.clearFocusAction.platformAction);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        int[] attrs = DrawerLayout.LAYOUT_ATTRS;
        return this.originalDelegate.onRequestSendAccessibilityEvent(host, child, event);
    }
}
