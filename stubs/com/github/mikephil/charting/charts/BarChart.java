/*
 * Stands in for MPAndroidChart (not served here): a bar chart. Each entry is a rectangle 0.85 x
 * units wide centred on its x, from zero to its y, in the colour of its index; the value axes
 * always include zero.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private static final float BAR_WIDTH = 0.85f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDataChanged() {
        if (mData == null) return;
        setRanges(mData.getXMin() - BAR_WIDTH / 2, mData.getXMax() + BAR_WIDTH / 2,
                Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax()));
    }

    @Override
    protected void drawValues(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(pixelX(e.getX() - BAR_WIDTH / 2), pixelY(Math.max(0f, e.getY())),
                        pixelX(e.getX() + BAR_WIDTH / 2), pixelY(Math.min(0f, e.getY())), mPaint);
            }
        }
    }
}
