/*
 * An abstract image view on top of the compat image view that also listens for accessibility state
 * changes, so each concrete subclass must provide the state-change callback.
 */
package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.AppCompatImageView;

public abstract class AccessibleImageView extends AppCompatImageView implements AccessibilityManager.AccessibilityStateChangeListener {
    protected AccessibleImageView(Context context) {
        super(context);
    }
}
