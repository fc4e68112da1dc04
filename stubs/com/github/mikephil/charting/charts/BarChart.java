// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

/**
 * Holds the bar data it is given and asks for a redraw; getLineData always gives null.
 */
public class BarChart extends Chart {
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    public BarData getBarData() {
        return data;
    }

    @Override
    public LineData getLineData() {
        return null;
    }
}
