/*
 * SeekBar that delegates tick-mark drawing and tinting to SeekBarTintHelper. The tick-mark
 * drawable follows the view's drawable state and is painted after the bar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public final class TintSeekBar extends SeekBar {
    public final SeekBarTintHelper helper;

    public TintSeekBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, R.attr.seekBarStyle);
        ThemeUtils.checkAppCompatTheme(getContext(), this);
        this.helper = new SeekBarTintHelper(this);
        this.helper.loadFromAttributes(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        SeekBarTintHelper h = this.helper;
        View view = h.view;
        Drawable tickMark = h.tickMark;
        // The view is invalidated only for a stateful drawable whose setState reports a change.
        if (tickMark != null && tickMark.isStateful() && tickMark.setState(view.getDrawableState())) {
            view.invalidateDrawable(tickMark);
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable d = this.helper.tickMark;
        if (d != null) {
            // Skips any state-transition animation of the tick mark.
            d.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing after super places the tick marks over the track and thumb.
        this.helper.drawTickMarks(canvas);
    }
}
