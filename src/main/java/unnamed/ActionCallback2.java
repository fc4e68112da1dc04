/*
 * Single-method callback interface with no arguments and no result, used to signal that an action
 * happened.
 */
package unnamed;

public interface ActionCallback2 {
    void onAction();
}
