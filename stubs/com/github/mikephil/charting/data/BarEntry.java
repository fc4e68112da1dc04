// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// a bar, whose y is the sum of its stacked values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    private static float sum(float[] values) {
        float total = 0f;
        for (float v : values) total += v;
        return total;
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null && yVals.length > 1;
    }
}
