/*
 * On a fragment callback, removes the fragment's tag from the host's tag set; only when the tag
 * was there, it passes the host's observer to the fragment lifecycle's a method.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public final class FragmentTagCleaner implements FragmentCallback2 {
    public final FragmentHost host;

    public FragmentTagCleaner(FragmentHost fragmentHost) {
        this.host = fragmentHost;
    }

    @Override // unnamed.FragmentCallback2
    public void onFragmentChanged(androidx.fragment.app.w owner, Fragment fragment) {
        FragmentHost fragmentHost = this.host;
        LinkedHashSet tags = fragmentHost.tags;
        String tag = fragment.getTag();
        ZipUtils.checkNotNull(tags);
        if (tags.remove(tag)) {
            fragment.getLifecycle().a(fragmentHost.observer);
        }
    }
}
