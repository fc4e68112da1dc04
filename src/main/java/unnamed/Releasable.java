/*
 * Contract for objects freed by a single release() call.
 */
package unnamed;

public interface Releasable {
    void release();
}
