/*
 * Stands in for MPAndroidChart (not served here): one bar, drawn centred on x from zero up to y.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
