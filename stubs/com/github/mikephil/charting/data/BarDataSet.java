/*
 * Stands in for MPAndroidChart (not served here): the bars of a BarChart; bar i takes colour i.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
