/*
 * Stands in for MPAndroidChart (not served here): the y value down to which a line's fill reaches.
 * Kept with the data set; the stand-in draws no fill.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineChart chart);
}
