/*
 * Registers the owner's touch exploration listener with its AccessibilityManager when the view is
 * attached and removes it when the view is detached, so callbacks arrive only while the view is
 * attached.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * The {@code View.OnAttachStateChangeListener} that adds and removes the {@code
 * AccessibilityManager.TouchExplorationStateChangeListener} as necessary.
 */
public final class TouchExplorationAttachListener implements View.OnAttachStateChangeListener {

  public final ExplorationView owner;

  public TouchExplorationAttachListener(ExplorationView owner) {
    this.owner = owner;
  }

  @Override
  public void onViewAttachedToWindow(View view) {
    AccessibilityManager am     = owner.accessibilityManager;
    final        AccessibilityManager.TouchExplorationStateChangeListener tesl = owner.touchExplorationListener;
    // Registration also requires the owner itself to be attached, and it is skipped when either
    // the listener or the manager is null.
    if (tesl != null && am != null && owner.isAttachedToWindow()) {
      am.addTouchExplorationStateChangeListener(tesl);
    }
  }

  @Override public void onViewDetachedFromWindow(View view) {
    final AccessibilityManager.TouchExplorationStateChangeListener tesl = owner.touchExplorationListener;
    // Removal does not check attachment; it needs only a non-null listener and manager.
    if (tesl != null) {
      AccessibilityManager am = owner.accessibilityManager;
      if (am != null) {
        am.removeTouchExplorationStateChangeListener(tesl);
      }
    }
  }
}
