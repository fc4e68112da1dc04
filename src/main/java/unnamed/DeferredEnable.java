/*
 * Runnable that, when run, sets the owner's target enabled state to the flag captured at
 * construction.
 */
package unnamed;

public final class DeferredEnable implements Runnable {
    public final ToggleHost owner;
    public final boolean enabled;

    public DeferredEnable(ToggleHost owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        this.owner.target.setEnabled(this.enabled);
    }
}
