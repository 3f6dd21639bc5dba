/*
 * Stands in for MPAndroidChart (not served here): a pie chart. Each positive entry is a slice as
 * large as its share of the sum, in the colour of its index, clockwise from the top, with its label
 * written on it; a white hole is cut out when the hole is on. The centre text radius is only
 * stored: the stand-in draws no centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private float mCenterTextRadiusPercent = 100f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setCenterTextRadiusPercent(float percent) {
        mCenterTextRadiusPercent = percent;
    }

    private static float sliceValue(PieEntry e) {
        float v = e.getY();
        return v > 0f && !Float.isInfinite(v) ? v : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) sum += sliceValue(set.getEntryForIndex(i));
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8 * mDensity;
        if (sum <= 0f || radius <= 0f) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(set.getSliceSpace() * mDensity / radius);

        mPaint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sliceValue(set.getEntryForIndex(i)) / sum * 360f;
            if (sweep > 0f) {
                mPaint.setColor(set.getColor(i));
                float shown = sweep > gap ? sweep - gap : sweep;
                canvas.drawArc(oval, angle + (sweep - shown) / 2, shown, true, mPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2, mPaint);
        }

        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = mDrawHole ? radius * 0.75f : radius * 0.6f;
        angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sliceValue(e) / sum * 360f;
            if (sweep > 0f && e.getLabel() != null) {
                double middle = Math.toRadians(angle + sweep / 2);
                canvas.drawText(e.getLabel(), cx + labelRadius * (float) Math.cos(middle),
                        cy + labelRadius * (float) Math.sin(middle) + mPaint.getTextSize() / 3, mPaint);
            }
            angle += sweep;
        }
    }
}
