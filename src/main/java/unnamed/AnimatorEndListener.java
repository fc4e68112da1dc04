/*
 * When an animation ends, this refreshes the owning dropdown delegate's end icon and then starts
 * its close animator, so the icon changes before the closing animation plays.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final ExposedDropdownEndIconDelegate owner;
    public AnimatorEndListener(ExposedDropdownEndIconDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ExposedDropdownEndIconDelegate self = owner;
        self.updateEndIcon();
        self.closeAnimator.start();
    }
}
