/*
 * Routes accessibility requests for a chip's virtual views to a shared ChipVirtualViewHelper,
 * which holds the focus state. Node creation copies the helper's node info, and focus lookup reads
 * one of the helper's two focused ids. performAction either forwards to the real host view or
 * changes focus and click state through the helper, sending the matching accessibility events.
 * Integer.MIN_VALUE (-0x80000000) marks that no virtual view holds a given kind of focus.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

public final class ChipAccessibilityHelper extends AccessibilityProviderCompat {
    public final ChipVirtualViewHelper host;

    public ChipAccessibilityHelper(ChipVirtualViewHelper host) {
        super(1);
        this.host = host;
    }

    /**
     * Returns a copy made by AccessibilityNodeInfo.obtain, so the wrapper does not share the
     * helper's node instance.
     */
    @Override
    public final AccessibilityNodeInfoWrapper createNodeInfo(int virtualViewId) {
        AccessibilityNodeInfo info;
        AccessibilityNodeInfoWrapper wrapper;
        ChipVirtualViewHelper helper;
        helper = host;
        info = AccessibilityNodeInfo.obtain(helper.obtainAccessibilityNodeInfo(virtualViewId).info);
        wrapper = new AccessibilityNodeInfoWrapper(info);
        return wrapper;
    }

    @Override
    public final AccessibilityNodeInfoWrapper findFocusedNode(int focusType) {
        int focusedId;
        ChipVirtualViewHelper helper;
        AccessibilityNodeInfoWrapper wrapper;
        helper = host;
        // 2 is AccessibilityNodeInfo.FOCUS_ACCESSIBILITY; any other focus type reads the keyboard
        // focus id.
        if (focusType == 2) {
            focusedId = helper.accessibilityFocusedVirtualViewId;
        } else {
            focusedId = helper.keyboardFocusedVirtualViewId;
        }

        // No virtual view holds this focus, so there is no node to build.
        if (focusedId == -0x80000000) return null;

        wrapper = createNodeInfo(focusedId);
        return wrapper;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        AccessibilityManager manager;
        ChipVirtualViewHelper helper;
        View view;
        Chip chip2;
        boolean handled;
        int previousId;
        helper = host;
        view = helper.hostView;
        // -1 addresses the host view itself, so the action goes to the real view at the end.
        if (virtualViewId != -1) {
            // Action ids follow AccessibilityNodeInfo: 1 focus, 2 clear focus, 64 accessibility
            // focus, 128 clear accessibility focus, 16 click; any other action returns false.
            if (action != 1) {
                if (action != 2) {
                    if (action != 64) {
                        if (action != 128) {
                            if (action != 16) {
                                handled = false;
                                return handled;
                            }
                            chip2 = helper.chip;
                            // Virtual view 0 clicks the chip itself, 1 is handled as the close
                            // icon, and any other id is refused.
                            if (virtualViewId == 0) {
                                return chip2.performClick();
                            }
                            if (virtualViewId != 1) {
                                return false;
                            }
                            // Plays the click sound and runs the close-icon listener if one is
                            // set, reporting handled only when a listener ran; the chip's touch
                            // helper then gets event type 1 for virtual view 1.
                            chip2.playSoundEffect(0);
                            View.OnClickListener listener = chip2.onCloseIconClickListener;
                            if (listener != null) {
                                handled = true;
                                listener.onClick(chip2);
                            } else {
                                handled = false;
                            }
                            if (chip2.touchHelperEnabled) {
                                chip2.touchHelper.sendEventForVirtualView(1, 1);
                            }
                            return handled;
                        }
                        // Clearing succeeds only for the view that holds accessibility focus; the
                        // host is invalidated before the cleared event (0x10000) is sent.
                        if (helper.accessibilityFocusedVirtualViewId != virtualViewId) return false;
                        helper.accessibilityFocusedVirtualViewId = -0x80000000;
                        view.invalidate();
                        helper.sendEventForVirtualView(virtualViewId, 0x10000);
                        return true;
                    }
                    manager = helper.accessibilityManager;
                    // Accessibility focus is given only while accessibility and touch exploration
                    // are both on; focusing the view that already holds it returns false.
                    if (!manager.isEnabled()) return false;
                    if (!manager.isTouchExplorationEnabled()) return false;
                    previousId = helper.accessibilityFocusedVirtualViewId;
                    if (previousId != virtualViewId) {
                        // The previous holder loses focus and gets its cleared event before the
                        // new one gets the focused event, so at most one virtual view is reported
                        // focused.
                        if (previousId != -0x80000000) {
                            helper.accessibilityFocusedVirtualViewId = -0x80000000;
                            view.invalidate();
                            helper.sendEventForVirtualView(previousId, 65536);
                        }
                        helper.accessibilityFocusedVirtualViewId = virtualViewId;
                        view.invalidate();
                        helper.sendEventForVirtualView(virtualViewId, 32768);
                        return true;
                    }
                    return false;
                }
                // Keyboard focus changes are left to the helper, which decides the result.
                return helper.clearKeyboardFocusForVirtualView(virtualViewId);
            }
            return helper.requestKeyboardFocusForVirtualView(virtualViewId);
        }
        return view.performAccessibilityAction(action, arguments);
    }
}
