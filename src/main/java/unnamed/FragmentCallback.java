/*
 * Single-method callback that receives a FragmentActivity as the source.
 */
package unnamed;

public interface FragmentCallback {
    void dispatch(androidx.fragment.app.FragmentActivity source);
}
