/*
 * Keeps an image view's animation callbacks and its shape background color reachable from outside.
 * An external listener gets the same start and end events the view receives. Background color
 * changes take effect only when the background is a ShapeDrawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class AnimatedColorImageView extends ImageView {

    /**
     * Optional; when null, the start and end overrides only run the superclass behavior.
     */
    public Animation.AnimationListener animationListener;
    /**
     * Last color applied to a ShapeDrawable background; it is left unchanged when the background
     * is of another type.
     */
    public int backgroundColor;

    @Override
    public final void onAnimationEnd() {
        // The superclass runs first, so the listener sees the view after its own end handling;
        // getAnimation() may be null at that point.
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setBackgroundColor(int color) {
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            backgroundColor = color;
        }
    }

    public AnimatedColorImageView(Context ctx) {
        super(ctx);
    }
}
