package unnamed;

import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.AppCompatImageView;

public abstract class AccessibleImageView extends AppCompatImageView implements AccessibilityManager.AccessibilityStateChangeListener {
    protected AccessibleImageView() {
        // No context is passed, so subclasses must supply whatever the view needs.
        super(null);
    }
}
