/*
 * Stands in for MPAndroidChart (not served here): the base of the chart views. It keeps the data,
 * the description, the legend, the marker and the selection listener. highlightValue finds the
 * entry of a data set nearest to an x value, marks it and calls the listener with it. The
 * subclasses draw the data plainly; animateY only redraws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    /** The highlighted entry and the index of its data set, or null. */
    protected Entry mHighlighted;
    protected int mHighlightedDataSet;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /** New data drops the highlight; call invalidate to redraw. */
    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        onDataChanged();
    }

    public T getData() {
        return mData;
    }

    /** Lets a subclass compute its ranges from the data. */
    protected void onDataChanged() {
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Highlights the entry of data set dataSetIndex whose x is nearest to x. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = null;
        if (mData != null && dataSetIndex >= 0 && dataSetIndex < mData.getDataSetCount()) {
            entry = nearestEntry(mData.getDataSetByIndex(dataSetIndex), x);
        }
        select(entry, dataSetIndex);
    }

    protected static Entry nearestEntry(IDataSet set, float x) {
        Entry nearest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                nearest = e;
            }
        }
        return nearest;
    }

    /** Marks the entry (null for none), redraws and tells the listener. */
    protected void select(Entry entry, int dataSetIndex) {
        mHighlighted = entry;
        mHighlightedDataSet = dataSetIndex;
        invalidate();
        if (mSelectionListener == null) return;
        if (entry == null) {
            mSelectionListener.onNothingSelected();
        } else {
            mSelectionListener.onValueSelected(entry, new Highlight(entry.getX(), entry.getY(), dataSetIndex));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null && mData.getDataSetCount() > 0) {
            onDataChanged();
            drawData(canvas);
        }
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null
                && !mDescription.getText().isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(10 * mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - 4 * mDensity, getHeight() - 4 * mDensity, mPaint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
