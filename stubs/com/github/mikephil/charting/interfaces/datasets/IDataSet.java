/*
 * Stands in for MPAndroidChart (not served here): what the charts and ChartData read from any data
 * set (its entries, their index, their x and y range, the colour of an entry, whether it may be
 * highlighted).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The position of e among the entries, -1 if it is not one of them. */
    int getEntryIndex(Entry e);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    /** The colour of the entry at index; the colours repeat when there are fewer than entries. */
    int getColor(int index);

    boolean isHighlightEnabled();
}
