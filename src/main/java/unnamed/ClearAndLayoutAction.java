/*
 * Callback that drops the owner's pending request, then asks the owner's root view for a new
 * layout pass.
 */
package unnamed;

public final class ClearAndLayoutAction extends SheetStateCallbackBase {

    public final LayoutHost owner;

    public ClearAndLayoutAction(LayoutHost owner) {
        this.owner = owner;
    }

    @Override
    public final void resetAndLayout() {
        LayoutHost host = owner;
        host.pendingRequest = null;
        host.rootView.requestLayout();
    }
}
