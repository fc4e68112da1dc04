package unnamed;

import androidx.fragment.app.Fragment;

import fr.fendato.android.nd2.ActWelcome;

/**
 * Routes results to the home screen's fragments.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    /** The fragment on top of the home screen's back stack, or null. */
    public static Fragment findFragment(ActWelcome welcome) {
        return welcome.currentFragment();
    }
}
