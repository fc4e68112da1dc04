/*
 * Hands a stored position to a target. Kind 0 tells an AdapterOwner's adapter that the item at
 * that position changed; any other kind passes the position to a ResponseCallback's onPosition.
 */
package unnamed;

public final class NotifyRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * The arguments come in the order position, kind, target. The target's type must match the
     * kind, or run throws ClassCastException.
     */
    public NotifyRunnable(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        int index = this.kind;
        int pos = this.position;
        Object target = this.target;
        switch (index) {
            case 0:
                AdapterOwner owner = (AdapterOwner) target;
                owner.adapter.notifyItemChanged(pos);
                return;
            default:
                ResponseCallback responseCallback = (ResponseCallback) target;
                responseCallback.onPosition(pos);
                return;
        }
    }
}
