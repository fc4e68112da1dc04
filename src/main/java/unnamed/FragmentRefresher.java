/*
 * Callback that, when its manager's J() returns true, calls m with the received EnabledFlag2's
 * enabled value and false; otherwise the value is dropped.
 */
package unnamed;

public final class FragmentRefresher implements Callback5 {
    public final androidx.fragment.app.w fragmentManager;

    public FragmentRefresher(androidx.fragment.app.w fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public final void accept(Object obj) {
        EnabledFlag2 enabledFlag2 = (EnabledFlag2) obj;
        androidx.fragment.app.w fragmentManager = this.fragmentManager;
        if (fragmentManager.J()) {
            fragmentManager.m(enabledFlag2.enabled, false);
        }
    }
}
