/*
 * Single-method callback taking a host object and a Fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentCallback2 {
   void onFragment(androidx.fragment.app.w host, Fragment fragment);
}
