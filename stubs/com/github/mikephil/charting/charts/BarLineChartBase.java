/*
 * Stands in for MPAndroidChart (not served here): the part shared by LineChart and BarChart. It
 * takes the axis ranges from the data, maps values into the area left free by the axis labels,
 * draws the labels and grid lines, the highlight line and the marker, and lets a touch highlight
 * the entry of the first data set nearest to the finger (telling the gesture listener when the
 * touch begins and ends). Zoom, borders and grid background are only stored: the stand-in
 * neither zooms nor draws them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Every value is placed through the X axis and the left axis only, so a data set that depends on
 * the right axis still uses the left range, which the library keeps apart per axis dependency. The
 * axis line flag is never drawn here, while the library draws axis lines by default.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mPinchZoom = false;
    private boolean mScaleEnabled = true;
    private OnChartGestureListener mGestureListener;
    /** The area the data is drawn in, set on each draw. */
    protected final RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    @Override
    protected void onDataChanged() {
        if (mData == null) return;
        // The axes take the bare data range, whereas the library's Y axes add space above and
        // below it (ten percent by default). As a result, the highest and lowest points here sit
        // on the edges of the data area.
        setRanges(mData.getXMin(), mData.getXMax(), mData.getYMin(), mData.getYMax());
    }

    protected void setRanges(float xMin, float xMax, float yMin, float yMax) {
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    /** The pixel x of value x. */
    protected float pixelX(float x) {
        float min = mXAxis.getAxisMinimum();
        return mContent.left + (x - min) / (mXAxis.getAxisMaximum() - min) * mContent.width();
    }

    /** The pixel y of value y on the left axis. */
    protected float pixelY(float y) {
        float min = mAxisLeft.getAxisMinimum();
        return mContent.bottom - (y - min) / (mAxisLeft.getAxisMaximum() - min) * mContent.height();
    }

    private boolean labelsShown(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelWidth(YAxis axis) {
        return Math.max(mPaint.measureText(axis.getValueFormatter().getFormattedValue(axis.getAxisMinimum(), axis)),
                mPaint.measureText(axis.getValueFormatter().getFormattedValue(axis.getAxisMaximum(), axis)));
    }

    @Override
    protected void drawData(Canvas canvas) {
        float pad = 8 * mDensity;
        float textSize = 10 * mDensity;
        mPaint.setTextSize(textSize);
        mContent.set(pad, pad, getWidth() - pad, getHeight() - pad);
        if (labelsShown(mAxisLeft)) mContent.left += labelWidth(mAxisLeft) + pad / 2;
        if (labelsShown(mAxisRight)) mContent.right -= labelWidth(mAxisRight) + pad / 2;
        if (labelsShown(mXAxis) && mXAxis.getLabelCount() > 0) mContent.bottom -= textSize + pad / 2;
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        drawYAxis(canvas, mAxisLeft, true, pad);
        drawYAxis(canvas, mAxisRight, false, pad);
        int count = mXAxis.getLabelCount();
        if (mXAxis.isEnabled() && count > 0) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                float min = mXAxis.getAxisMinimum();
                // Labels are spaced evenly from the axis minimum to its maximum, where the library
                // picks rounded steps.
                float value = count == 1 ? min : min + (mXAxis.getAxisMaximum() - min) * i / (count - 1);
                float x = pixelX(value);
                if (mXAxis.isDrawGridLinesEnabled()) drawGridLine(canvas, x, mContent.top, x, mContent.bottom);
                if (mXAxis.isDrawLabelsEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.GRAY);
                    String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
                    float half = mPaint.measureText(label) / 2;
                    canvas.drawText(label, Math.max(half, Math.min(getWidth() - half, x)),
                            mContent.bottom + pad / 2 + textSize, mPaint);
                }
            }
        }

        drawValues(canvas);

        if (mHighlighted != null) {
            float x = pixelX(mHighlighted.getX());
            float y = pixelY(mHighlighted.getY());
            drawHighlight(canvas, x, y);
            if (getMarker() != null) getMarker().draw(canvas, x, y);
        }
    }

    /** Five labels from the axis minimum to its maximum, with grid lines across the data area. */
    private void drawYAxis(Canvas canvas, YAxis axis, boolean left, float pad) {
        if (!axis.isEnabled()) return;
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // The stub always draws five labels and ignores the axis label count, which the library
        // also applies to Y axes.
        for (int i = 0; i <= 4; i++) {
            float value = axis.getAxisMinimum() + (axis.getAxisMaximum() - axis.getAxisMinimum()) * i / 4;
            float y = mContent.bottom - mContent.height() * i / 4;
            if (axis.isDrawGridLinesEnabled()) drawGridLine(canvas, mContent.left, y, mContent.right, y);
            if (axis.isDrawLabelsEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.GRAY);
                canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis),
                        left ? mContent.left - pad / 2 : mContent.right + pad / 2,
                        y + mPaint.getTextSize() / 3, mPaint);
            }
        }
    }

    private void drawGridLine(Canvas canvas, float x0, float y0, float x1, float y1) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity / 2);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }

    /** Draws the data sets into mContent. */
    protected abstract void drawValues(Canvas canvas);

    /** Draws the highlight of the entry at pixel (x, y); nothing by default. */
    protected void drawHighlight(Canvas canvas, float x, float y) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getDataSetCount() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event);
                // fall through: the finger's point is highlighted at once
            case MotionEvent.ACTION_MOVE:
                IDataSet set = mData.getDataSetByIndex(0);
                if (set.isHighlightEnabled() && mContent.width() > 0) {
                    float min = getXAxis().getAxisMinimum();
                    float x = min + (event.getX() - mContent.left) / mContent.width() * (getXAxis().getAxisMaximum() - min);
                    Entry entry = nearestEntry(set, x);
                    if (entry != null && entry != mHighlighted) select(entry, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event);
                break;
        }
        return true;
    }
}
