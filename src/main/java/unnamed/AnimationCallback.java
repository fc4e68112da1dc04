/*
 * Callback base whose cancel hook does nothing by default, while subclasses must implement onEnd.
 */
package unnamed;

public abstract class AnimationCallback {
    public void onCancel() {
    }

    public abstract void onEnd();
}
