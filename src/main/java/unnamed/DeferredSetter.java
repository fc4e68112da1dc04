/*
 * Runnable that, when run, applies the enabled flag captured at construction to the list data of
 * the held ActivityState.
 */
package unnamed;

public final class DeferredSetter implements Runnable {
    public final ActivityState state;
    public final boolean enabled;

    public DeferredSetter(ActivityState listData, boolean enabled) {
        this.state = listData;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        state.listData.setEnabled(this.enabled);
    }
}
