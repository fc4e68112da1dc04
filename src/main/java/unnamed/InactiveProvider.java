/*
 * Wraps a handler list as a job holder that returns it unchanged and always reports itself
 * inactive.
 */
package unnamed;

public final class InactiveProvider implements JobHolder {
    public final HandlerList context;

    public InactiveProvider(HandlerList context) {
        this.context = context;
    }

    @Override
    public final HandlerList getJob() {
        return this.context;
    }

    @Override
    public final boolean isActive() {
        return false;
    }
}
