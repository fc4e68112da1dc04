/*
 * Adapts a compat accessibility provider to the platform AccessibilityNodeProvider by forwarding
 * each framework callback to the delegate. Node creation and focus lookup return the platform node
 * held inside the delegate's wrapper. Actions are passed straight through. Extra-data requests and
 * text search do no work beyond throwing if the delegate is null, and text search always answers
 * null.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public final class AccessibilityNodeProviderAdapter extends AccessibilityNodeProvider {
    public final AccessibilityProviderCompat delegate;

    public AccessibilityNodeProviderAdapter(AccessibilityProviderCompat accessibilityProviderCompat) {
        this.delegate = accessibilityProviderCompat;
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle arguments) {
        this.delegate.getClass();
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        // A null wrapper means the delegate has no node for this virtual id, and the framework
        // receives null.
        AccessibilityNodeInfoWrapper nodeInfoCompat = this.delegate.createNodeInfo(i);
        if (nodeInfoCompat == null) {
            return null;
        }
        return nodeInfoCompat.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        this.delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int i) {
        AccessibilityNodeInfoWrapper nodeInfoCompat = this.delegate.findFocusNode(i);
        if (nodeInfoCompat == null) {
            return null;
        }
        return nodeInfoCompat.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.delegate.performNodeAction(virtualViewId, action, arguments);
    }
}
