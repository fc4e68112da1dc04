/*
 * Holds a TaskDispatcher fixed at construction and a mutable AnimationTintCallback entry, which
 * starts out null.
 */
package unnamed;

public final class ConfigHolder2 {
    public AnimationTintCallback entry;
    public final TaskDispatcher dispatcher;

    public ConfigHolder2(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
