// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// bar series, with their bar width and their grouping side by side.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Width of one group: one bar (and its space) per data set, then the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Places the i-th entries of the sets side by side: group i starts at fromX + i * group width,
     * each bar centred in its slot.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (IBarDataSet set : dataSets) groups = Math.max(groups, set.getEntryCount());
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int g = 0; g < groups; g++) {
            float x = fromX + g * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : dataSets) {
                x += barSpace / 2f + barWidth / 2f;
                if (g < set.getEntryCount()) set.getEntryForIndex(g).setX(x);
                x += barWidth / 2f + barSpace / 2f;
            }
        }
    }
}
