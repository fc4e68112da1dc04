/*
 * Forwards each child-fragment attach event to the held fragment's own onAttachFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentAttachListener implements FragmentAttachCallback {
    public final Fragment fragment;

    public FragmentAttachListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAttachFragment(androidx.fragment.app.w manager, Fragment child) {
        this.fragment.onAttachFragment(child);
    }
}
