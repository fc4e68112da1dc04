package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.List;

/**
 * Moves the view's translationY in step with a running IME inset animation.
 */
public final class WindowInsetsAnimator {
    public final int[] location = new int[ 2 ];
    public final View view;
    public int translationY;
    public WindowInsets lastInsets;
    public int insetsStart;

    public WindowInsetsAnimator( View view ) {
        this.view = view;


    }

    /**
     * Mask bit 8 is the IME inset type, and only the first matching animation is used; with none,
     * the translation is left unchanged.
     */
    public final void animateInsets( WindowInsetsWrapper controller , List runningAnims ) {
        for ( InsetsAnimationWrapper anim : (List<InsetsAnimationWrapper>) runningAnims ) {
            if ( (anim.impl.getTypeMask() & 8) != 0 ) {
                // If we find a running IME animation, animate in sync with it...
                view.setTranslationY(
                        AnimationMath.lerp( anim.impl.getInterpolatedFraction() , translationY , 0 ));
                break;
            }
        }
    }

}
