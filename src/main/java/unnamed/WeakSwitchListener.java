/*
 * Animation callback that calls c on a SwitchCompat from both a and b. It holds the switch only
 * through a weak reference, so it does not keep the switch alive and does nothing once the switch
 * has been collected.
 */
package unnamed;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class WeakSwitchListener extends AnimationCallback {
    public final WeakReference<SwitchCompat> compatRef;

    public WeakSwitchListener(SwitchCompat compat) {
        compatRef = new WeakReference<>(compat);
    }

    @Override
    public final void a() {
        SwitchCompat compat = compatRef.get();
        if (compat != null) {
            compat.c();
        }
    }

    @Override
    public final void b() {
        SwitchCompat compat = compatRef.get();
        if (compat != null) {
            compat.c();
        }
    }
}
