/*
 * Draws one stroked arc, inset from the canvas edges, as an indeterminate circular spinner. Its
 * start angle, end angle and rotation come from outside through the public setters, and each
 * setter invalidates the drawable so the next draw uses the new value. Instances come only from
 * newInstance, which reads stroke width and color from XML attributes and converts dp to pixels.
 * It then attaches an animator built by IndeterminateProgressAnimatorFactory from this drawable.
 * start, stop and isRunning simply forward to that animator.
 */
package com.fenvevo.merchant.ui.Views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.animations.IndeterminateProgressAnimatorFactory;

public class IndeterminateProgressDrawable extends Drawable implements Animatable {

    /**
     * Default stroke width in dp, used when the attribute is absent and converted to pixels in
     * newInstance.
     */
    private static final int STROKE_WIDTH = 4; // dp

    /**
     * Gap in dp kept between the outer edge of the stroke and the canvas edge.
     */
    private static final int PADDING = 2; // dp
    //region Fields
    private final Paint mPaint;
    private final RectF mBounds;
    /**
     * Inset in pixels from each canvas edge to the arc's centre line: padding plus half the
     * stroke, so the stroke stays inside the canvas. For example, a 4 dp stroke at density 2 gives
     * 4 + 8 / 2 = 8 px.
     */
    private final float  mPadding;
    /**
     * Angles in degrees as drawArc uses them: the arc runs from start to end and is shifted by the
     * rotation.
     */
    private       float  mStartAngle;
    private       float  mEndAngle;
    private       float  mRotation;
    private Animator mAnimator;
    //endregion

    //region Initialisation
    public static IndeterminateProgressDrawable newInstance(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndeterminateCircularProgress);
        // The width is read as a plain integer and treated as dp; the 4 dp default applies when
        // the attribute is missing.
        final int rawStrokeWidth = typedArray.getInt(R.styleable.IndeterminateCircularProgress_sumup_circularStrokeWidth, STROKE_WIDTH);
        final int strokeColor = typedArray.getColor(R.styleable.IndeterminateCircularProgress_sumup_circularStrokeColor, Color.parseColor("#000000"));
        typedArray.recycle();

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawStrokeWidth, metrics);
        final float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING, metrics);

        final Paint paint = createPaint(strokeColor, strokeWidth);
        final RectF bounds = new RectF();

        final IndeterminateProgressDrawable drawable = new IndeterminateProgressDrawable(paint, bounds, padding + strokeWidth / 2);
        // The animator is created only after construction because the factory is handed the
        // finished drawable.
        drawable.createAnimator();
        return drawable;
    }

    private static Paint createPaint(final @ColorInt int color, final float strokeWidth) {
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        return paint;
    }

    private IndeterminateProgressDrawable(final Paint paint, final RectF bounds, final float padding) {
        mPaint = paint;
        mBounds = bounds;
        mPadding = padding;
    }

    private void createAnimator() {
        mAnimator = IndeterminateProgressAnimatorFactory.createIndeterminateDrawableAnimator(this);
    }
    //endregion

    //region Drawable
    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mPaint.getAlpha();
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are recomputed on every draw from the canvas size, so the arc follows the canvas
        // dimensions rather than getBounds().
        mBounds.set(mPadding, mPadding, canvas.getWidth() - mPadding, canvas.getHeight() - mPadding);
        // drawArc takes a sweep, not an end angle. For example, start 30, end 120 and rotation 90
        // draw from 120 degrees with a 90 degree sweep.
        final float endAngle = mEndAngle - mStartAngle;
        final float startAngle = mRotation + mStartAngle;
        canvas.drawArc(mBounds, startAngle, endAngle, false, mPaint);
    }
    //endregion

    //region Animation
    @Override
    public void start() {
        mAnimator.start();
    }

    @Override
    public void stop() {
        // Animator.end() jumps the animation to its final values rather than leaving it mid-way.
        mAnimator.end();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    public void setStartAngle(final float startAngle) {
        mStartAngle = startAngle;
        invalidateSelf();
    }

    public void setEndAngle(final float endAngle) {
        mEndAngle = endAngle;
        invalidateSelf();
    }

    public void setRotation(final float rotation) {
        mRotation = rotation;
        invalidateSelf();
    }
    //endregion
}
