/*
 * Runnable that, when run, passes its stored boolean to the apply method of the target's delegate.
 */
package unnamed;

public final class BooleanActionRunnable implements Runnable {
    public final ActionTarget target;
    public final boolean enabled;

    public BooleanActionRunnable(ActionTarget target, boolean b) {
        this.target = target;
        this.enabled = b;
    }

    @Override
    public void run() {
        target.delegate.apply(enabled);
    }
}
