/*
 * Handles back-key releases on a host fragment. It looks up the step before the one named by a
 * string resource and navigates there, passing on the fragment's arguments. When no previous step
 * exists, it reports the missing class instead.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener3 implements View.OnKeyListener {
    public final HostFragment host;

    public BackKeyListener3(HostFragment host) {
        this.host = host;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent event) {
        // Back key released
        if (i == 4 && event.getAction() == 1) {
            // The step before this one; a null result means there is none.
            Class target = ZipUtils.getPreviousFragment(this.host.context, this.host.getString(2132019801));
            // Navigating with a null target is never tried; the missing case is handled here
            // instead.
            if (target == null) {
                StringUtils2.handleMissingClass(this.host.context);
            } else {
                this.host.navigator.navigate(this.host.getArguments(), target);
            }
            // Returning true consumes the release, whichever branch ran.
            return true;
        }
        // Other keys and the back key's press are left unconsumed.
        return false;
    }
}
