/*
 * Stands in for MPAndroidChart (not served here): the part shared by the line, bar and pie data
 * sets. It keeps the entries in the order given, answers their index, count and x/y range, and
 * keeps the colours (setColors resolves colour resource ids). The value, icon and text-size
 * settings are only stored: the stand-in charts draw no values on the points.
 */
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet {
    private final List<T> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private boolean mDrawIcons = false;
    private float mValueTextSize = 9f;
    private boolean mHighlightEnabled = true;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(144, 202, 249));
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public int getEntryIndex(Entry e) {
        return mEntries.indexOf(e);
    }

    @Override
    public float getXMin() {
        return range(true, false);
    }

    @Override
    public float getXMax() {
        return range(true, true);
    }

    @Override
    public float getYMin() {
        return range(false, false);
    }

    @Override
    public float getYMax() {
        return range(false, true);
    }

    /** Smallest or largest finite x or y of the entries; 0 when there is none. */
    private float range(boolean x, boolean max) {
        float result = 0f;
        boolean found = false;
        for (T e : mEntries) {
            float v = x ? e.getX() : e.getY();
            if (Float.isNaN(v) || Float.isInfinite(v)) continue;
            if (!found || (max ? v > result : v < result)) {
                result = v;
                found = true;
            }
        }
        return result;
    }

    /** One colour for every entry. */
    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public int getColor() {
        return mColors.get(0);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** The colours are resource ids, resolved with the context; entry i takes colour i. */
    public void setColors(int[] colorIds, Context context) {
        mColors.clear();
        for (int id : colorIds) {
            mColors.add(ContextCompat.getColor(context, id));
        }
        if (mColors.isEmpty()) mColors.add(Color.GRAY);
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return mDrawIcons;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }
}
