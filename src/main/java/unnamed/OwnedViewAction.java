/*
 * Wraps a view for an OwnerPanel, passing 1 to the base action; its accepts rejects every view.
 */
package unnamed;

import android.view.View;

public final class OwnedViewAction extends ViewActionBase {
    public final OwnerPanel owner;

    public OwnedViewAction(OwnerPanel ownerPanel, View view) {
        super(ownerPanel, view, 1);
        this.owner = ownerPanel;
    }

    @Override
    public final boolean accepts(View view) {
        return false;
    }
}
