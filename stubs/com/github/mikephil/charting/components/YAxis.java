/*
 * Stands in for MPAndroidChart (not served here): the left or right value axis of a line or bar
 * chart. Its range leaves a tenth of the data range free above and below the data, and does not
 * go below zero when no value does.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        float space = (mAxisMaximum - mAxisMinimum) * 0.1f;
        boolean positive = mAxisMinimum >= 0f;
        mAxisMinimum -= space;
        mAxisMaximum += space;
        if (positive && mAxisMinimum < 0f) mAxisMinimum = 0f;
    }
}
