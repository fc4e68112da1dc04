/*
 * Rating bar that checks the theme, lets a DrawableHelper load its drawables from the
 * ratingBarStyle attributes, and takes its width from the helper's tile bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

public final class RatingDrawableBar extends RatingBar {
    public final DrawableHelper helper;

    public RatingDrawableBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.ratingBarStyle);
        ThemeUtils.checkAppCompatTheme(getContext(), this);
        DrawableHelper drawableHelper = new DrawableHelper(this);
        this.helper = drawableHelper;
        drawableHelper.loadFromAttributes(attributeSet, R.attr.ratingBarStyle);
    }

    @Override // android.widget.RatingBar, android.widget.AbsSeekBar, android.widget.ProgressBar, android.view.View
    public final synchronized void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        Bitmap bitmap = (Bitmap) this.helper.tileBitmap;
        if (bitmap != null) {
            // The width becomes tile width times star count, resolved against the spec. A 24-pixel
            // tile with 5 stars asks for 120, which an at-most-100 spec clips to 100 with the
            // too-small flag. The height stays as measured.
            setMeasuredDimension(View.resolveSizeAndState(bitmap.getWidth() * getNumStars(), i, 0), getMeasuredHeight());
        }
    }
}
