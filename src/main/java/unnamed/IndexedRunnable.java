/*
 * A deferred click that reports its stored position to the owner's listener.
 */
package unnamed;

public final class IndexedRunnable implements Runnable {
    public final ClickCallback owner;
    public final int position;

    public IndexedRunnable(ClickCallback owner, int i) {
        this.owner = owner;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PositionListener positionListener = (PositionListener) this.owner.listener;
        // If no listener is set when the task runs, the click is dropped.
        if (positionListener != null) {
            positionListener.onPositionClicked(this.position);
        }
    }
}
