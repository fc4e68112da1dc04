/*
 * Single-method callback that receives a changed value as a plain Object.
 */
package unnamed;

public interface ChangeListener {
    void onChanged(Object value);
}
