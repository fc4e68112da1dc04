/*
 * Animation callbacks for the StoreOrderSheet reached through the holder's owner, which must be
 * one or the casts fail. The start shows the overlay, and the end leaves it fully opaque, clears
 * the animation's listener and drops the animation reference.
 */
package unnamed;

public final class SheetStateCallback extends SheetStateCallbackBase {
    public final DialogHolder holder;

    public SheetStateCallback(DialogHolder dialogHolder) {
        this.holder = dialogHolder;
    }

    @Override // unnamed.SheetStateCallbackBase
    public final void onStart() {
        ((StoreOrderSheet) this.holder.owner).overlay.setVisibility(0);
    }

    @Override // unnamed.SheetStateCallbackBase
    public final void onEnd() {
        StoreOrderSheet moveSaveSheet = (StoreOrderSheet) this.holder.owner;
        moveSaveSheet.overlay.setAlpha(1.0f);
        moveSaveSheet.animation.setListener(null);
        moveSaveSheet.animation = null;
    }
}
