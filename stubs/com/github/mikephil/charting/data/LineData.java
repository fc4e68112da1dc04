// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// line series.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super();
    }
}
