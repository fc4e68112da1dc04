/*
 * Called when a scale gesture changes, with the focus point and a state value.
 */
package unnamed;

public interface GestureCallback {
    void onScaleChanged(float focusX, float focusY, int state);
}
