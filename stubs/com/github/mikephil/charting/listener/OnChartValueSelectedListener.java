/*
 * Stands in for MPAndroidChart (not served here): told when a point is highlighted, by a touch or
 * by highlightValue, and when no point is.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
