// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// the chart view: its axes, description and selection listener, and a plain drawing of its bars
// and lines (each series scaled to the highest value, x between the axis minimum and maximum).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private Description description = new Description();
    private OnChartValueSelectedListener selectionListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract BarData getBarData();

    public abstract LineData getLineData();

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** The values are drawn at once: there is no animation. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    private float xMax() {
        float max = 1f;
        BarData bars = getBarData();
        if (bars != null) {
            for (IBarDataSet set : bars.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX() + 1f);
            }
        }
        return xAxis.getAxisMaximum(max);
    }

    private float toPixelX(float x) {
        float min = xAxis.getAxisMinimum(0f);
        return (x - min) / Math.max(1e-6f, xMax() - min) * getWidth();
    }

    /**
     * Only the bars and line points are painted here, each series scaled from zero to its data's
     * highest y. The left and right axes, grid lines, labels and description are kept as settings
     * but never drawn, and a set y range is ignored, whereas MPAndroidChart draws all of these and
     * honours the y range. Data whose highest y is zero or less draws nothing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        BarData bars = getBarData();
        if (bars != null && bars.getYMax() > 0f) {
            float barWidth = toPixelX(xAxis.getAxisMinimum(0f) + bars.getBarWidth());
            for (IBarDataSet set : bars.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    float cx = toPixelX(e.getX());
                    float bottom = height;
                    float[] values = e.getYVals() == null ? new float[]{e.getY()} : e.getYVals();
                    for (int k = 0; k < values.length; k++) {
                        float top = bottom - values[k] / bars.getYMax() * height;
                        paint.setColor(set.getColor(k));
                        canvas.drawRect(cx - barWidth / 2f, top, cx + barWidth / 2f, bottom, paint);
                        bottom = top;
                    }
                }
            }
        }
        LineData lines = getLineData();
        if (lines != null && lines.getYMax() > 0f) {
            for (LineDataSet set : lines.getDataSets()) {
                paint.setColor(set.getColor(0));
                paint.setStrokeWidth(set.getLineWidth());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = toPixelX(e.getX());
                    float y = height - e.getY() / lines.getYMax() * height;
                    canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                    if (i > 0) {
                        Entry p = set.getEntryForIndex(i - 1);
                        canvas.drawLine(toPixelX(p.getX()), height - p.getY() / lines.getYMax() * height, x, y, paint);
                    }
                }
            }
        }
    }

    /** A touch selects the bar nearest to it and tells the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifting finger counts, and every event is consumed, so there is no drag or pinch
        // zoom as in MPAndroidChart. Line entries are never picked. Tapping the selected bar again
        // selects it anew, where the library would clear the selection.
        if (event.getAction() != MotionEvent.ACTION_UP || selectionListener == null) return true;
        BarData bars = getBarData();
        Entry nearest = null;
        int nearestSet = -1;
        if (bars != null) {
            for (int s = 0; s < bars.getDataSetCount(); s++) {
                IBarDataSet set = bars.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (nearest == null || Math.abs(toPixelX(e.getX()) - event.getX()) < Math.abs(toPixelX(nearest.getX()) - event.getX())) {
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
        }
        if (nearest == null) {
            selectionListener.onNothingSelected();
        } else {
            selectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
        }
        return true;
    }
}
