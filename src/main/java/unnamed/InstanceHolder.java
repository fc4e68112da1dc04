/*
 * A process-wide singleton holding one HolderState, created on first request.
 */
package unnamed;

public final class InstanceHolder extends FileUtils {
    public static volatile InstanceHolder instance2;
    public final HolderState instance;

    public InstanceHolder() {
        this.instance = new HolderState();
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance. The second
     * check inside the lock stops two threads from each creating one.
     */
    public static InstanceHolder getInstance() {
        if (instance2 != null) {
            return instance2;
        }
        synchronized (InstanceHolder.class) {
            if (instance2 == null) {
                instance2 = new InstanceHolder();
            }
        }
        return instance2;
    }
}
