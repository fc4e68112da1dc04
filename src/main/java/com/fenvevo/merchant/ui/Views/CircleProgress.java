/*
 * Draws a light grey full ring as the track and a black arc over it whose sweep follows the
 * progress, with the number and a percent sign centred inside. setProgress clamps the value and
 * requests a redraw. onMeasure asks for a 120 dp square, which the parent's measure specs can
 * override. onDraw fits the ring to the smaller side of whatever size the view actually gets.
 */
package com.fenvevo.merchant.ui.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress of the reader's firmware upload
 * (0 to 100), its percentage written in the middle.
 */
public class CircleProgress extends View {

    private static final int STROKE_WIDTH_DP = 6;
    private static final int DEFAULT_SIZE_DP = 120;

    private final Paint mTrackPaint;
    private final Paint mProgressPaint;
    private final Paint mTextPaint;
    private final RectF mBounds = new RectF();
    private int mProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = dp(STROKE_WIDTH_DP);
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.LTGRAY);
        // Copying the track paint carries over its anti-aliasing, stroke style and width, so only
        // the colour and round cap differ.
        mProgressPaint = new Paint(mTrackPaint);
        mProgressPaint.setColor(Color.BLACK);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(24));
    }

    /** Sets the progress, kept within 0..100, and redraws. */
    public void setProgress(int progress) {
        // Out-of-range input is clamped: for example, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(DEFAULT_SIZE_DP);
        // resolveSize uses the exact size under an EXACTLY spec, and shrinks 120 dp down to the
        // limit under a smaller AT_MOST spec.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view. For example, a 300 by 200 view with an 18 px stroke gives inset 9, diameter
        // 182, left 59 and top 9.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        float diameter = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - diameter) / 2;
        float top = (getHeight() - diameter) / 2;
        mBounds.set(left, top, left + diameter, top + diameter);
        canvas.drawOval(mBounds, mTrackPaint);
        // -90 degrees starts the arc at the top. A progress of 25 sweeps 360 * 25 / 100 = 90
        // degrees, a clockwise quarter.
        canvas.drawArc(mBounds, -90, 360f * mProgress / 100, false, mProgressPaint);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically instead of sitting the baseline at mid-height.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgress + "%", getWidth() / 2f, baseline, mTextPaint);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
