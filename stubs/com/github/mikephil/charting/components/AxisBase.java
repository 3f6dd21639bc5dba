/*
 * Stands in for MPAndroidChart (not served here): an axis of a line or bar chart. It keeps the
 * range the chart computes from its data (axisMinimum, axisMaximum), how many labels to draw, the
 * formatter that turns a value into a label (a plain number by default, with as many decimals as
 * the range needs) and whether grid lines, labels and the axis line are drawn.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    private static final IAxisValueFormatter DEFAULT_FORMATTER = (value, axis) -> {
        float step = Math.abs(axis.getAxisMaximum() - axis.getAxisMinimum()) / 4f;
        int decimals = step > 0f ? (int) Math.ceil(-Math.log10(step)) + 1 : 0;
        return String.format(Locale.getDefault(), "%." + Math.max(0, Math.min(8, decimals)) + "f", value);
    };

    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private IAxisValueFormatter mValueFormatter;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 1f;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter != null ? mValueFormatter : DEFAULT_FORMATTER;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Sets the axis range from the data range; a range of one value is widened around it. */
    public void calculate(float dataMin, float dataMax) {
        if (dataMin == dataMax) {
            float pad = dataMin == 0f ? 1f : Math.abs(dataMin) * 0.1f;
            dataMin -= pad;
            dataMax += pad;
        }
        mAxisMinimum = dataMin;
        mAxisMaximum = dataMax;
    }
}
