/*
 * Pairs a listener handle with an executor. Equality uses only the handle's identity and the hash
 * only its hashCode, so one handle with two executors gives equal keys.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorKey {
    public final Executor executor;
    public final ListenerHandle key;

    public ExecutorKey(ListenerHandle key, Executor executor) {
        this.key = key;
        this.executor = executor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ExecutorKey)) {
            return false;
        }
        return this.key == ((ExecutorKey) obj).key;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
