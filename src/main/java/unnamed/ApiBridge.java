/*
 * Exposes several newer Android accessibility, velocity-tracking, fling-configuration and
 * text-layout calls through static methods, each of which forwards its arguments to exactly one
 * platform method and returns that method's result. The methods hold no state and need no
 * particular call order.
 */
package unnamed;

import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

/**
 * Thin static wrappers around newer platform APIs.
 */
public abstract class ApiBridge {

    public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static float getVelocityForAxis(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.getAxisVelocity(axis);
    }

    /**
     * Writes into the caller's Rect instead of returning one, so the caller owns outBounds and can
     * reuse it across calls.
     */
    public static void getBoundsInWindow(AccessibilityNodeInfo info, Rect outBounds) {
        info.getBoundsInWindow(outBounds);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo info) {
        return info.getContainerTitle();
    }

    /**
     * The limit depends on the input device sources, the motion axis and the display, so callers
     * pass all three rather than relying on a single global value.
     */
    public static int getScaledMaxFlingVelocity(ViewConfiguration viewConfiguration,
            int deviceSourcesMask, int axis, int displayId) {
        return viewConfiguration.getScaledMaximumFlingVelocity(deviceSourcesMask, axis, displayId);
    }

    public static int getScaledMinFlingVelocity(ViewConfiguration viewConfiguration,
            int deviceSourcesMask, int axis, int displayId) {
        return viewConfiguration.getScaledMinimumFlingVelocity(deviceSourcesMask, axis, displayId);
    }

    public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo info) {
        return info.isAccessibilityDataSensitive();
    }

    public static void setLineHeightWithUnit(TextView textView, int unit, float lineHeight) {
        textView.setLineHeight(unit, lineHeight);
    }
}
