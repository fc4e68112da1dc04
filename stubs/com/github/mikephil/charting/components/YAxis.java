// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// a vertical axis, on the left or the right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }
}
