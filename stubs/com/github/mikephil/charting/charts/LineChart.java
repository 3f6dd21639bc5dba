/*
 * Stands in for MPAndroidChart (not served here): a line chart. Each data set is drawn as a
 * polyline (or, in HORIZONTAL_BEZIER mode, curves leaving and reaching each point horizontally) in
 * its colour and line width, with circles on the points when they are on; the highlighted point
 * gets a vertical and/or horizontal line in the data set's highlight colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Every mode other than HORIZONTAL_BEZIER is drawn as straight segments, where the library draws
 * STEPPED as steps and CUBIC_BEZIER as curves. The circle hole is always white at half the radius,
 * while the library lets a data set set its hole colour and radius.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            LineDataSet ds = (LineDataSet) set;
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < ds.getEntryCount(); i++) {
                Entry e = ds.getEntryForIndex(i);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (ds.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float midX = (prevX + x) / 2;
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(ds.getLineWidth() * mDensity);
            mPaint.setColor(ds.getColor());
            canvas.drawPath(path, mPaint);

            if (ds.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < ds.getEntryCount(); i++) {
                    Entry e = ds.getEntryForIndex(i);
                    float x = pixelX(e.getX());
                    float y = pixelY(e.getY());
                    mPaint.setColor(ds.getCircleColor());
                    canvas.drawCircle(x, y, ds.getCircleRadius() * mDensity, mPaint);
                    if (ds.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, ds.getCircleRadius() * mDensity / 2, mPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, float x, float y) {
        LineDataSet ds = (LineDataSet) mData.getDataSetByIndex(mHighlightedDataSet);
        if (!ds.isHighlightEnabled()) return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Math.max(1f, ds.getHighlightLineWidth() * mDensity));
        mPaint.setColor(ds.getHighLightColor());
        if (ds.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (ds.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
    }
}
