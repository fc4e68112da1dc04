/*
 * A plain FrameLayout subclass with only the context constructor.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public final class FrameContainer extends FrameLayout {
    public FrameContainer(Context context) {
        super(context);
    }
}
