/*
 * Stands in for MPAndroidChart (not served here): the data sets a chart shows, and their joint x
 * and y range.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet> {
    private final List<T> mDataSets;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public float getXMin() {
        return range(0);
    }

    public float getXMax() {
        return range(1);
    }

    public float getYMin() {
        return range(2);
    }

    public float getYMax() {
        return range(3);
    }

    /** Over the data sets that have entries; 0 when none has. */
    private float range(int which) {
        float result = 0f;
        boolean found = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0) continue;
            float v = which == 0 ? set.getXMin() : which == 1 ? set.getXMax()
                    : which == 2 ? set.getYMin() : set.getYMax();
            if (!found || (which % 2 == 0 ? v < result : v > result)) {
                result = v;
                found = true;
            }
        }
        return result;
    }
}
