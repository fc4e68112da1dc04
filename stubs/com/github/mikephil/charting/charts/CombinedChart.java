// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// bars and lines on one chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/**
 * Holds the combined data and hands out its bar and line parts, null while none is set.
 */
public class CombinedChart extends Chart {
    private CombinedData data;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    @Override
    public BarData getBarData() {
        return data == null ? null : data.getBarData();
    }

    @Override
    public LineData getLineData() {
        return data == null ? null : data.getLineData();
    }
}
