/*
 * Callback contract for reacting when a view leaves its window.
 */
package unnamed;

public interface WindowHelper {
    void onDetachedFromWindow();
}
