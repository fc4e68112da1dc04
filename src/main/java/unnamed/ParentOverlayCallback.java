/*
 * Overlay callback bound to a list adapter, which it also keeps in parentHolder for later use.
 */
package unnamed;

import android.view.View;

public final class ParentOverlayCallback extends OverlayCallbackBase {
    public final BaseListAdapter parentHolder;

    public ParentOverlayCallback(BaseListAdapter baseListAdapter, View view) {
        super(baseListAdapter, view, 0);
        this.parentHolder = baseListAdapter;
    }

    /**
     * Offset changes have no effect for this callback.
     */
    @Override
    public final void onOffsetChanged(View view, View view2, boolean z) {
    }
}
