// Replacement for MPAndroidChart (com.github.mikephil.charting, not served by any registry reached here):
// the description text drawn in a corner of the chart.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
