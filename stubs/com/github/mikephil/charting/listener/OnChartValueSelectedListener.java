// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// told when a value of the chart is touched.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
