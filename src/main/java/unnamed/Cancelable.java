/*
 * Declares a single cancel operation for objects whose work can be stopped.
 */
package unnamed;

public interface Cancelable {
    void cancel();
}
